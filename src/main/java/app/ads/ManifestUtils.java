/*
 * Reads text values from the application's manifest meta-data through PackageManager. The
 * application info is fetched with GET_META_DATA on every call. Network key names are built by
 * putting a fixed prefix before the network name.
 */
package app.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the ad networks' keys from the application's meta-data in AndroidManifest.xml.
 */
public final class ManifestUtils {

    private static final String APP_KEY_PREFIX = "com.brivatix.key.";

    private ManifestUtils() {
    }

    /**
     * The meta-data value under key as text, or null when the key is missing or unreadable.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // Meta-data that is not a string is turned into text with String.valueOf, so an
            // integer 5 comes back as "5".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            // Any failure, such as the package not being found, is logged as a warning and returns
            // null, the same as a missing key.
            AdLog.warn("ManifestUtils", "#getMetaData " + key + ": " + e);
            return null;
        }
    }

    /**
     * The app key of a network, kept as meta-data "com.brivatix.key.&lt;network&gt;".
     */
    public static String getAppKey(Context context, String network) {
        // A null network gives a key ending in "null", because string concatenation writes null as
        // text.
        return getMetaData(context, APP_KEY_PREFIX + network);
    }
}
