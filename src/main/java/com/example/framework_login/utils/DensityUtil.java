/*
 * Puts a window into an edge-to-edge layout under a see-through status bar.
 */
package com.example.framework_login.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class DensityUtil {

    /**
     * Makes the status bar transparent and lays the content out behind it.
     */
    public static void setTransparentTitle(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0 is a fully transparent colour, so the content behind shows through.
            window.setStatusBarColor(0);
        }
        // setSystemUiVisibility replaces every earlier flag on the decor view rather than adding
        // to them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
