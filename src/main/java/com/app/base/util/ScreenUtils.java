/*
 * Both getters read the display metrics from the context's resources. Their values therefore
 * follow that context's current configuration, such as orientation.
 */
package com.app.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, as the display reports it for the context.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
