/*
 * Static getters for the own-ad SDK's cloud settings, read from ConfigStore on every call with
 * built-in defaults. All of them except isNewCacheRequest read through the global AppContext.
 */
package ads.config;

import android.content.Context;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * Cloud config values of the own-ad SDK's requests and views.
 */
public class SdkConstants {

    /**
     * 0: the whole full-screen native ad is clickable; other values: only its parts
     * ("ad_click_mode", 0).
     */
    public static int getClickMode() {
        return ConfigStore.getInt(AppContext.getContext(), "ad_click_mode", 0);
    }

    /**
     * Load every web ad with MRAID support ("mraid_forced").
     */
    public static boolean isMraidForced() {
        // Off unless the cloud config turns it on.
        return ConfigStore.getBoolean(AppContext.getContext(), "mraid_forced", false);
    }

    /**
     * Timeouts for config requests, kept under their own keys apart from the res_ download
     * timeouts in AppConfig.
     */
    public static int getConnectTimeout() {
        return ConfigStore.getInt(AppContext.getContext(), "config_connect_timeout", 15000);
    }

    public static int getReadTimeout() {
        return ConfigStore.getInt(AppContext.getContext(), "config_read_timeout", 15000);
    }

    /**
     * Attempts of a config request ("config_retry_count", 2).
     */
    public static int getRequestRetryCount() {
        return ConfigStore.getInt(AppContext.getContext(), "config_retry_count", 2);
    }

    /**
     * Ask the config server for its cache-aware answer ("new_cache_request").
     */
    public static boolean isNewCacheRequest(Context context) {
        // Reads through the context passed in rather than AppContext, and is true when the key is
        // unset.
        return ConfigStore.getBoolean(context, "new_cache_request", true);
    }
}
