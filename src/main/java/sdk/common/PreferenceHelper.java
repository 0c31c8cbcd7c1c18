/*
 * Thin pass-throughs to the config store's static methods, so SDK code reads and writes its sync
 * values under the store's own keys.
 */
package sdk.common;

import android.content.Context;

import app.common.ConfigStore;

/**
 * Single values of the ad SDK's sync state, kept in the cloud config store (app.common.ConfigStore)
 * next to the synced config.
 */
public class PreferenceHelper {

    public static long getLong(Context context, String key, long defaultValue) {
        return ConfigStore.getLong(context, key, defaultValue);
    }

    public static boolean hasKey(Context context, String key) {
        // A key counts as present when reading it as a string with a null default gives any
        // non-null value, an empty string included.
        return ConfigStore.getString(context, key, null) != null;
    }

    public static void putString(Context context, String key, String value) {
        ConfigStore.putString(context, key, value);
    }
}
