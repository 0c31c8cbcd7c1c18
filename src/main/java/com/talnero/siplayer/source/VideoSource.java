/*
 * Holds one video's identity, URL and play settings for the player view. setUrl writes the URL to
 * the base class and wraps a non-empty one in a PlayItem; getPlayUrl, isOnline, getLocalPath and
 * getSourceKey all derive their results from that URL. The nested StatsInfo, VideoSize and
 * PlayerConfig objects belong to the source and are changed in place by whoever plays it, so every
 * holder of the same source sees the same size and settings.
 */
package com.talnero.siplayer.source;

import android.net.Uri;
import android.text.TextUtils;

import app.video.model.BaseSource;

/**
 * One video to play: where it comes from (its URL), what kind of source it is, and the settings
 * the view plays it with (player type, stats labels, the size it turned out to have).
 */
public class VideoSource extends BaseSource {

    private final int type;
    private String id;
    private String itemId;
    private String sessionId;
    private String traceId;
    private String title;
    private String name;
    private String action;
    private String provider;
    private String category;
    private String pageId;
    private String referrer;
    private String format;
    private String language;
    private String loadSource;
    private String sourceType;
    private String sign;
    /**
     * getBackupUrls returns this array itself, so a change a caller makes to it is seen by the
     * source.
     */
    private String[] backupUrls;
    private boolean preview;
    private boolean muted;
    private boolean live;
    private long duration;
    private int resolution;
    /**
     * Boxed so that null can mean no position, apart from a real position of 0.
     */
    private Long resumePosition;
    private PlayItem playItem;
    /**
     * These three are created with the source and never replaced, so their getters never return
     * null and callers change them in place.
     */
    private final StatsInfo statsInfo = new StatsInfo();
    private final VideoSize videoSize = new VideoSize();
    private final PlayerConfig playerConfig = new PlayerConfig();

    /**
     * Passes null to the base class; the URL reaches it later through setUrl's setUri.
     */
    public VideoSource(int type) {
        super(null);
        this.type = type;
    }

    /**
     * The URL to play: a web address or a local file path.
     */
    public void setUrl(String url) {
        setUri(url);
        // The base keeps the raw URL even when it is empty; with playItem null, getPlayUrl falls
        // back to it, so setUrl("") leaves getPlayUrl returning "".
        playItem = TextUtils.isEmpty(url) ? null : new PlayItem(url);
    }

    public int getType() {
        return type;
    }

    /**
     * Whether the video is streamed from the network (an http or https URL).
     */
    public boolean isOnline() {
        String url = getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isLive() {
        return live;
    }

    public String getLoadSource() {
        return loadSource;
    }

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * What identifies this video in caches: its id when it has one, else its URL.
     */
    public String getSourceKey() {
        // Example: id "42" gives "42"; an empty or null id gives the play URL, which may itself be
        // null when no URL was set.
        return TextUtils.isEmpty(id) ? getPlayUrl() : id;
    }

    /**
     * The signature of the source's URL, "" when it has none.
     */
    public String getSign() {
        // Never null, so callers can compare or join it directly.
        return sign == null ? "" : sign;
    }

    public StatsInfo getStatsInfo() {
        return statsInfo;
    }

    public VideoSize getVideoSize() {
        return videoSize;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public String getSourceType() {
        return sourceType;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getProvider() {
        return provider;
    }

    public String getCategory() {
        return category;
    }

    public String getPageId() {
        return pageId;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getFormat() {
        return format;
    }

    public String getLanguage() {
        return language;
    }

    public String[] getBackupUrls() {
        return backupUrls;
    }

    /**
     * The stream chosen to play, null until a URL is set.
     */
    public PlayItem getPlayItem() {
        return playItem;
    }

    /**
     * The file path of a local video, "" for a network one.
     */
    public String getLocalPath() {
        if (isOnline()) {
            return "";
        }
        String url = getPlayUrl();
        // An empty URL passes this check, parses with no scheme and comes back as "" below.
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : url;
    }

    public String getPlayUrl() {
        // The chosen stream wins over the base's URI; after setUrl with a non-empty URL both hold
        // the same string.
        return playItem == null ? getUri() : playItem.getUrl();
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * Width by height of the video, 0 while its size is not known.
     */
    public float getAspectRatio() {
        // Example: 1920 by 1080 gives about 1.78; a height of 0 returns 0 instead of dividing by
        // zero, even when the width is already known.
        return videoSize.getHeight() > 0 ? (float) videoSize.getWidth() / videoSize.getHeight() : 0f;
    }

    /**
     * Where to start playing, in ms; null to start from the beginning.
     */
    public Long getResumePosition() {
        return resumePosition;
    }

    public <T> T as(Class<T> target) {
        return castTo(target);
    }

    /**
     * One playable stream of the source.
     */
    public static class PlayItem {
        /**
         * Fixed per item; setUrl replaces the whole PlayItem rather than changing it.
         */
        private final String url;

        public PlayItem(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Labels the play is reported with.
     */
    public static class StatsInfo {
        private String portal;
        private String label;

        public String getPortal() {
            return portal;
        }

        public void setPortal(String portal) {
            this.portal = portal;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * The size the video turned out to have once it plays.
     */
    public static class VideoSize {
        /**
         * Both stay 0 until set, which getAspectRatio reads as an unknown size.
         */
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * How the view plays the source: "ijk" picks the ijk player.
     */
    public static class PlayerConfig {
        private String playerType;

        public String getPlayerType() {
            return playerType;
        }

        public void setPlayerType(String playerType) {
            this.playerType = playerType;
        }
    }
}
