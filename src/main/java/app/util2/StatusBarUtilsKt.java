/*
 * Adjusts an activity's status bar: its colour, whether its icons are dark, and its height.
 * setStatusBarColor picks a path by API level. On 21 and up it sets the window colour directly. On
 * 19 and 20 it makes the bar translucent and paints a coloured view that addStatusBarView adds to
 * the decor view. It then passes a non-null lightStatusBar to setLightStatusBar. The Default
 * variants fill in omitted arguments from a bit mask before delegating.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarUtilsKt {

    public static final void setLightStatusBar(Activity activity, boolean light) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the light-status-bar bit changes, and the other visibility flags are kept.
            // Below API 23 the call does nothing.
            int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            systemUiVisibility =
                    light
                            ? systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Bit 0 of defaults means light was not supplied. For example, defaults = 1 forces true
     * whatever light holds.
     */
    public static void setLightStatusBarDefault(Activity activity, boolean light, int defaults, Object unused) {
        if ((defaults & 1) != 0) {
            light = true;
        }
        setLightStatusBar(activity, light);
    }

    public static final int getStatusBarHeight(Context context) {
        if (null == context) return 0;
        // Looks up the platform's own status_bar_height dimension. When that id is missing, it
        // falls back to 24 dp, e.g. 72 px at density 3.0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height =
                id > 0
                        ? context.getResources().getDimensionPixelSize(id)
                        : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, Resources.getSystem().getDisplayMetrics());
        return height;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static final void setStatusBarColor(Activity activity, @ColorInt int color, Boolean lightStatusBar) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (Build.VERSION.SDK_INT >= 21) {
            // Colour 0 is fully transparent, so the fullscreen and stable layout flags let content
            // be laid out under the status bar. Any other colour clears those flags, so content
            // starts below the bar.
            if (0 == color) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(color);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility()
                        & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(color);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On these versions, a colour of 0 leaves only the translucent bar, with no view
            // added.
            if (0 != color) {
                addStatusBarView(
                        activity, (ViewGroup) activity.getWindow().getDecorView(), color);
            }
        }

        // A null value leaves the icon style untouched.
        if (null != lightStatusBar) {
            setLightStatusBar(activity, lightStatusBar);
        }
    }

    public static void setStatusBarColorDefault(
            Activity activity, int color, Boolean lightStatusBar, int defaults, Object unused) {

        // Bits of defaults mark omitted arguments: bit 0 resets the colour to 0, and bit 1 resets
        // the boolean to null.
        if ((defaults & 1) != 0) {
            color = 0;
        }
        if ((defaults & 2) != 0) {
            lightStatusBar = null;
        }

        setStatusBarColor(activity, color, lightStatusBar);
    }

    public static final void addStatusBarView(Context context, ViewGroup parent, int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The view is tagged with android.R.id.custom so that later calls find and recolour it
            // instead of adding a second one. A new view is added only for a non-zero colour, and
            // it gets the status bar's height.
            View statusBarView = parent.findViewById(android.R.id.custom);
            if (null == statusBarView && 0 != color) {
                statusBarView = new View(parent.getContext());
                statusBarView.setId(android.R.id.custom);
                parent.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context)));
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(color);
            }
        }
    }
}
