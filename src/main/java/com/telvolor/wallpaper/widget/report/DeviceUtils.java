/*
 * Reads the device's Android id from the system's secure settings; a null context, a null value or
 * any exception all give an empty string, so callers never get null.
 */
package com.telvolor.wallpaper.widget.report;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * The device's Android id, or "" when it cannot be read.
     */
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
