/*
 * One stateless call that paints a window's status bar in a solid colour.
 */
package com.example.framework_login.utils;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring of a window (dialogs and pages).
 */
public class StatusBarUtil {

    /**
     * Draws the window's status bar in the given colour where the system lets apps do so (API 21
     * and later); does nothing for a null window or an older system.
     */
    public static void trySetWindowStatusBarColor(Window window, int color) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A translucent status bar ignores the set colour, so that flag is cleared and the window
        // is told to draw the bar's background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
