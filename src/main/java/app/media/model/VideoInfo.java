/*
 * Carries the metadata and playback state of one video as public fields with plain getters and
 * setters, so a caller can read or write a value directly or through an accessor with the same
 * effect. No accessor validates, converts or copies: lists are stored and returned by reference.
 * Playback positions start at -1 and playedTime at 0 until set. A group of on-prefixed callbacks
 * at the end takes values shaped like several fields but writes none, so only the set methods or
 * direct field writes update an instance.
 */
package app.media.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only the default constructor, so every field holds its initializer or Java default (false,
 * 0, null) until a setter or a direct write changes it.
 */
public class VideoInfo {
    /**
     * Read through isLive; the class has no setLive and onLive leaves it alone, so only a direct
     * assignment to this public field changes it.
     */
    public boolean live;
    public boolean paused;
    public String genre;
    public String summary;
    public String subtitle;
    public int quality;
    public String contentId;
    public long duration;
    public int level;
    public String siteId;
    public String siteName;
    public String tag;
    public int width;
    public String extra;
    public String id;
    public String title;
    public String description;
    public String author;
    public String category;
    public String pageId;
    public String playUrl;
    public String streamUrl;
    public String coverUrl;
    public String imageUrl;
    public String thumbnail;
    public String fileName;
    public String path;
    /**
     * Starts null, unlike bitrates, so getTags returns null until setTags runs; setTags keeps the
     * caller's own list, so later changes to that list show up here.
     */
    public List<String> tags;
    public String mimeType;
    public long timestamp;
    public String format;
    public long fileSize;
    public String source;
    /**
     * Exposed by getType but has no setter; it changes only through a direct field write.
     */
    public String type;
    public String host;
    public String language;
    public String region;
    public String token;
    public String cacheKey;
    public int height;
    /**
     * ready, muted and looping start false explicitly; live and paused reach false through Java's
     * default, with the same result.
     */
    public boolean ready = false;
    public boolean muted = false;
    public boolean looping = false;
    public String referer = null;
    /**
     * Each of these five positions starts at -1 and keeps it until its setter runs, so code
     * reading them must allow for a negative value rather than assume 0.
     */
    public long startPosition = -1L;
    public long endPosition = -1L;
    public long bufferedPosition = -1L;
    public long lastPosition = -1L;
    public long resumePosition = -1L;
    /**
     * Starts at 0, unlike the positions above, so an unset value here cannot be told apart from
     * one set to 0.
     */
    public long playedTime = 0L;
    /**
     * Starts as an empty ArrayList, so getBitrates yields a list that can be added to; setBitrates
     * can swap in another list or null, and getBitrates then returns that reference as it is.
     */
    public List<Long> bitrates = new ArrayList<>();

    public String getSource() {
        return this.source;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDescription() {
        return this.description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStreamUrl() {
        return this.streamUrl;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getStartPosition() {
        return this.startPosition;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getLevel() {
        return this.level;
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }

    public String getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getPlayedTime() {
        return this.playedTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getType() {
        return this.type;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public long getEndPosition() {
        return this.endPosition;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isLooping() {
        return this.looping;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Returns false on a new instance until setReady(true) or a direct write to ready.
     */
    public boolean isReady() {
        return this.ready;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Hands back the stored list itself, not a copy, so edits by the caller change this object.
     */
    public List<String> getTags() {
        return this.tags;
    }

    public int getHeight() {
        return this.height;
    }

    public String getFormat() {
        return this.format;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isLive() {
        return this.live;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<Long> getBitrates() {
        return this.bitrates;
    }

    public String getTag() {
        return this.tag;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getLastPosition() {
        return this.lastPosition;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getGenre() {
        return this.genre;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getBufferedPosition() {
        return this.bufferedPosition;
    }

    public void setBitrates(List<Long> bitrates) {
        this.bitrates = bitrates;
    }

    public String getCategory() {
        return this.category;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getAuthor() {
        return this.author;
    }

    /**
     * Gives -1 on a new instance, as the other position getters do.
     */
    public long getResumePosition() {
        return this.resumePosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public String getHost() {
        return this.host;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // The following setters accept a value but do not store it.

    public void onStateChanged(String message) {
    }

    /**
     * To change tag, call setTag or write the field; tag keeps its value through this call.
     */
    public void onTagChanged(String message) {
    }

    public void onLive(boolean live) {
    }

    public void onSummary(String message) {
    }

    /**
     * coverUrl is written only by setCoverUrl or a direct write.
     */
    public void onCoverChanged(String cover) {
    }

    public void onReferer(String referer) {
    }

    public void onTimestamp(long timestamp) {
    }

    /**
     * playUrl is written only by setPlayUrl or a direct write.
     */
    public void onPlayUrl(String url) {
    }

    public void onLevel(int level) {
    }

    /**
     * pageId is written only by setPageId or a direct write.
     */
    public void onPageChanged(String pageId) {
    }

    public void onRegion(String region) {
    }

    public void onHost(String host) {
    }

    public void onSubtitleChanged(String subtitle) {
    }

    /**
     * muted is written only by setMuted or a direct write.
     */
    public void onMuteChanged(boolean muted) {
    }

    public void onExtra(String extra) {
    }

    /**
     * Takes a long count, but no field changes.
     */
    public void onTotal(long totalBytes) {
    }

    /**
     * Takes a locale string; neither language nor region changes.
     */
    public void onLocale(String locale) {
    }

    /**
     * looping is written only by setLooping or a direct write.
     */
    public void onLoopChanged(boolean looping) {
    }

    /**
     * Takes quality as a String while the field is an int, and neither parses nor stores it;
     * setQuality is the way to change quality.
     */
    public void onQuality(String quality) {
    }

    /**
     * token is written only by setToken or a direct write.
     */
    public void onToken(String token) {
    }

    public void onThumbnail(String thumbnail) {
    }

    /**
     * Has no matching field, like onStateChanged.
     */
    public void onStatus(String message) {
    }

    /**
     * description is written only by setDescription or a direct write.
     */
    public void onDescription(String description) {
    }
}
