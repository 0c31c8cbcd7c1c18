/*
 * Reads background-download switches from the cloud config store.
 */
package base.sdk.core.config;

import android.content.Context;

import app.common.ConfigStore;

/**
 * Cloud-configured switches of background downloads.
 */
public class DownloadConfig {

    /**
     * true when the cloud config "disable_background_download" turns background downloads off.
     */
    public static boolean isDownloadDisabled(Context context) {
        // The value is false while the key is unset, so downloads stay allowed until the config
        // says otherwise.
        return ConfigStore.getBoolean(context, "disable_background_download", false);
    }
}
