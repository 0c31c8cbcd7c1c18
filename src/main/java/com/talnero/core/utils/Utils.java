/*
 * Collects static helpers: null-safe string equality, version lookups, a trace id, screen size and
 * bar heights, a full-screen ratio test, a phone or tablet split by smallest width, and a guarded
 * orientation request. Screen width and height, status bar height and an Activity's navigation bar
 * height are delegated to UIUtils and StatusBarUtilsKt. findActivity unwraps ContextWrappers so
 * the navigation bar height can prefer the Activity's window.
 */
package com.talnero.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.example.framework_login.utils.UIUtils;

import java.util.UUID;

import app.util.AppUtils;
import app.util2.StatusBarUtilsKt;

/**
 * App, screen and device helpers shared by the UI, network and ad code.
 */
public class Utils {

    public enum DEVICETYPE {
        DEVICE_PHONE, DEVICE_PAD
    }

    /** Smallest width (dp) from which a device counts as a tablet. */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;

    /** Long side / short side from which a display counts as full screen (18:9 and taller). */
    private static final float FULL_SCREEN_RATIO = 1.97f;

    /**
     * Null-safe string comparison: two nulls are equal, a null never equals a string.
     */
    public static boolean isEqual(String a, String b) {
        // (null, null) is true; (null, "a") and ("a", null) are false, with no exception.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The versionName of the given package, or "" when the package is unknown or has none.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    /**
     * The versionCode of this app, 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    /**
     * A new random id for one request: 32 lower-case hex characters.
     */
    public static String generateTraceId() {
        // Removing the four dashes from the 36-character UUID string leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static int getScreenWidth(Context context) {
        return UIUtils.getWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return UIUtils.getHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtilsKt.getStatusBarHeight(context);
    }

    /**
     * Height of the bottom navigation bar in pixels. For a context that wraps an Activity the bar
     * must be shown in its window; otherwise the system dimension counts when the device has a
     * navigation bar at all. 0 when there is none.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Activity activity = findActivity(context);
        if (activity != null) {
            return UIUtils.getNavigationBarHeight(activity);
        }
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such resource, which counts as no
        // navigation bar.
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId <= 0 || !res.getBoolean(showId)) {
            return 0;
        }
        int heightId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return heightId > 0 ? res.getDimensionPixelSize(heightId) : 0;
    }

    /**
     * Whether the display is a tall "full screen" one (18:9 or longer), measured on the real
     * display size including system bars.
     */
    public static boolean isFullScreenDevice(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the ratio is not reduced by the space the
        // bars take.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Guards the division against a zero size.
        if (shortSide <= 0) {
            return false;
        }
        // Comparing the long side with the short one makes the result the same in either
        // orientation; e.g. 1080x2160 gives 2.0 (full screen) and 1080x1920 gives about 1.78
        // (not).
        return (float) longSide / shortSide >= FULL_SCREEN_RATIO;
    }

    /**
     * Device type from the smallest screen width: tablets from 600dp.
     */
    public static DEVICETYPE d(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // A smallest width of exactly 600 dp counts as a tablet; 599 dp counts as a phone.
        return config.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP
                ? DEVICETYPE.DEVICE_PAD : DEVICETYPE.DEVICE_PHONE;
    }

    /**
     * Sets the requested screen orientation (an ActivityInfo.SCREEN_ORIENTATION_* value).
     * Android 8.0 refuses it for translucent activities; they keep their orientation.
     */
    public static void r(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        try {
            activity.setRequestedOrientation(orientation);
        } catch (IllegalStateException e) {
            // "Only fullscreen opaque activities can request orientation"
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the wrapper chain towards the base context; reaching a context that is not a
        // wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
