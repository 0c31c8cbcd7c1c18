/*
 * Plain holder of playback settings: titles, artwork, string fields such as userAgent, referer and
 * cookie, timing and retry limits, and codec and chapter data. Fields are public and read through
 * getters; only quality and referer also have setters, and the rest are assigned directly. Unset
 * fields keep Java defaults: null strings and arrays, zero numbers, false flags.
 */
package app.video.model;

public class PlaybackConfig {

    public String mode;
    public String sessionId;
    public String title;
    public String subtitle;
    public String poster;
    public String hostName;
    public String userAgent;
    /**
     * Read back unchanged by getTimeoutMs; nothing here checks it for zero or negative values.
     */
    public long timeoutMs;
    public int retryLimit;
    public String referer;
    public String cookie;
    public String region;
    public int quality;
    public int priority;
    public String language;
    public String format;
    /**
     * Read by isAutoPlay, not by any poster getter; hostName2 below is likewise read by isLoop.
     */
    public boolean poster2;
    public boolean hostName2;
    public String audioCodec;
    public String videoCodec;
    /**
     * Array getters return this same array, so a caller's edits to an element change the config.
     */
    public String[] chapters;
    public String[] backupUrls;
    public String playerTag;
    public String encoding;
    public boolean showControls;

    /**
     * No range check: any int, including zero or a negative, is stored as given.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getFormat() {
        return format;
    }

    public int getPriority() {
        return priority;
    }

    public String[] getBackupUrls() {
        return backupUrls;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String[] getChapters() {
        return chapters;
    }

    public String getRegion() {
        return region;
    }

    public String getCookie() {
        return cookie;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public String getReferer() {
        return referer;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public String getPlayerTag() {
        return playerTag;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public String getMode() {
        return mode;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getQuality() {
        return quality;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getPoster() {
        return poster;
    }

    public String getHostName() {
        return hostName;
    }

    public boolean isAutoPlay() {
        return poster2;
    }

    public boolean isLoop() {
        return hostName2;
    }

    public boolean isShowControls() {
        return showControls;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
