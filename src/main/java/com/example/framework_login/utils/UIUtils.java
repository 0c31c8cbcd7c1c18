/*
 * Screen metric helpers. Screen width and height are read from the default display and cached in
 * static fields. Dp values are converted to pixels with the application context's density. The
 * bottom navigation bar's presence is detected from an activity's decor view children, and its
 * height comes from the platform dimension resource.
 */
package com.example.framework_login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.common.AppContext;

public class UIUtils {


    /**
     * Zero means not read yet. getWidth and getHeight call readScreenInfo only then, so later
     * calls return the cached value even after the display size changes.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private static final String NAVIGATION = "navigationBarBackground";

    public static int getWidth(Context context) {
        if (screenWidth <= 0)
            readScreenInfo(context);
        return screenWidth;
    }

    public static int getHeight(Context context) {
        if (screenHeight <= 0)
            readScreenInfo(context);
        return screenHeight;
    }

    public static int dip2px(float dp) {
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static void readScreenInfo(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }


    /**
     * 判断是否存在虚拟按键：DecorView 的子 View 中是否有名为 "navigationBarBackground" 的控件。
     *
     * @return 是否存在虚拟按键
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // A child with id -1 is skipped before getResourceEntryName is asked for its name.
                if (vp.getChildAt(i).getId() != -1
                        && NAVIGATION.equals(
                        activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取底部虚拟导航栏高度
     *
     * @param activity 自身
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Returns 0 whenever no navigation bar view is found, even if the platform dimension
        // exists.
        if (!isNavigationBarExist(activity)) {
            return 0;
        }
        int result = 0;
        int resourceId = 0;
        Resources rs = activity.getResources();
        resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = rs.getDimensionPixelSize(resourceId);
        }

        return result;
    }

}
