/*
 * One stateless check of the running system's SDK level, answered fresh on each call.
 */
package com.example.framework_login.utils;

import android.os.Build;

/**
 * Whether content can be laid out behind a translucent status bar.
 */
public class NotificationBarUtil {

    /**
     * True from API 19 (KitKat), where windows can ask for a translucent status bar.
     */
    public static boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
