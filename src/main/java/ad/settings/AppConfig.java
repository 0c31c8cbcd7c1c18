/*
 * Static getters that read each cache, tracking and web setting from ConfigStore on every call.
 * Nothing is cached here, so each call sees the current stored value.
 */
package ad.settings;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * Settings of the ad resource cache, from the cloud config with built-in defaults.
 */
public class AppConfig {

    public static long getCacheDuration() {
        // The default 7 * 24 * 3600 * 1000L is 604,800,000 ms, one week. The L makes the product a
        // long.
        return ConfigStore.getLong(AppContext.getContext(), "res_cache_duration", 7 * 24 * 3600 * 1000L);
    }

    public static int getMaxConcurrent() {
        // Defaults to 2 downloads running at once.
        return ConfigStore.getInt(AppContext.getContext(), "res_max_concurrent", 2);
    }

    public static int getMaxQueueSize() {
        return ConfigStore.getInt(AppContext.getContext(), "res_max_queue_size", 50);
    }

    public static int getConnectTimeout() {
        return ConfigStore.getInt(AppContext.getContext(), "res_connect_timeout", 15000);
    }

    public static int getReadTimeout() {
        return ConfigStore.getInt(AppContext.getContext(), "res_read_timeout", 30000);
    }

    /**
     * Limit for resource downloads. It is a separate key from track_retry_count, which counts
     * attempts per tracker URL.
     */
    public static int getMaxRetryCount() {
        return ConfigStore.getInt(AppContext.getContext(), "res_max_retry", 3);
    }

    /**
     * Per-type limits default to 5 for apps, 50 for pictures and 10 for videos. If one is passed
     * to TypeQueue, zero or less means no limit.
     */
    public static int getAppQueueLimit() {
        return ConfigStore.getInt(AppContext.getContext(), "res_app_queue_limit", 5);
    }

    public static int getPicQueueLimit() {
        return ConfigStore.getInt(AppContext.getContext(), "res_pic_queue_limit", 50);
    }

    public static int getVideoQueueLimit() {
        return ConfigStore.getInt(AppContext.getContext(), "res_video_queue_limit", 10);
    }

    /**
     * Attempts per tracker URL ("track_retry_count", 3 by default).
     */
    public static int getRetryCount() {
        return ConfigStore.getInt(AppContext.getContext(), "track_retry_count", 3);
    }

    /**
     * Whether inline ad HTML is loaded with the ads web host as its base URL ("web_use_base_url").
     */
    public static boolean useBaseUrl() {
        return ConfigStore.getBoolean(AppContext.getContext(), "web_use_base_url", true);
    }

    /**
     * Whether an own video ad whose video is not cached yet is held back ("video_check_enabled").
     */
    public static boolean isVideoCheckEnabled() {
        // The two checks have different defaults: the video check is on and the landing page check
        // is off unless the cloud config says otherwise.
        return ConfigStore.getBoolean(AppContext.getContext(), "video_check_enabled", true);
    }

    /**
     * Whether an ad whose landing pages are not cached yet is held back ("landing_page_check_enabled").
     */
    public static boolean isLandingPageCheckEnabled() {
        return ConfigStore.getBoolean(AppContext.getContext(), "landing_page_check_enabled", false);
    }

    /**
     * Whether request URLs may be rewritten by an injected resolver ("url_resolve_enabled").
     */
    public static boolean isEnabled() {
        return ConfigStore.getBoolean(AppContext.getContext(), "url_resolve_enabled", false);
    }
}
