/*
 * Holds preload settings that Gson fills from JSON keys, plus a portal and page tag that are set
 * on each copy. Both clone methods build a fresh instance from this one's settings and attach the
 * given portal and page tag, one of them also replacing duration and length. getLength works out a
 * byte length to cache from a requested end or from the stored settings.
 */
package com.talnero.siplayer.preload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreloadConfig
        implements Serializable {
    @SerializedName("provider")
    public String provider;
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("duration")
    public long duration;
    @SerializedName("length")
    public long length;
    @SerializedName("offset")
    public long offset;
    @SerializedName("base_offset")
    public long baseOffset;

    public String portal = "";
    public String pageTag = "";

    private static final long MAX_CACHE_LEN = 4 * 1024 * 1024; // 4M

    /**
     * Copies every setting into a new instance and attaches the given portal and page tag, leaving
     * this instance unchanged.
     */
    public PreloadConfig clone(String portal, String pageTag) {
        PreloadConfig config = new PreloadConfig();
        config.provider = this.provider;
        config.enable = this.enable;
        config.duration = this.duration;
        config.length = this.length;
        config.offset = this.offset;
        config.baseOffset = this.baseOffset;
        config.portal = portal;
        config.pageTag = pageTag;
        return config;
    }

    public long getDurationMs() {
        return duration;
    }

    /**
     * A positive end is capped at 4 MiB, so an end of 10,000,000 gives 4,194,304 and 500 gives
     * 500; zero or negative falls back to length plus baseOffset, such as 1000 + 200 = 1200.
     */
    public long getLength(long end) {
        long len;
        if (end > 0) {
            len = end > MAX_CACHE_LEN ? MAX_CACHE_LEN : end;
        } else {
            len = this.length + this.baseOffset;
        }
        return len;
    }

    /**
     * Works like the other clone but takes duration and length from the arguments.
     */
    public PreloadConfig clone(long duration, long length, String portal, String pageTag) {
        PreloadConfig config = new PreloadConfig();
        config.provider = this.provider;
        config.enable = this.enable;
        config.offset = this.offset;
        config.baseOffset = this.baseOffset;
        config.duration = duration;
        config.length = length;
        config.portal = portal;
        config.pageTag = pageTag;
        return config;
    }
}
