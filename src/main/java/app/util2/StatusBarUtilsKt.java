package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarUtilsKt {

    /**
     * Does nothing below API 23. Otherwise it sets or clears one bit and keeps the other
     * visibility flags.
     */
    public static final void setLightStatusBar(Activity $this$setLightStatusBar, boolean light) {
        Intrinsics.checkNotNullParameter($this$setLightStatusBar, "<this>");
        if (Build.VERSION.SDK_INT >= 23) {
            int systemUiVisibility = $this$setLightStatusBar.getWindow().getDecorView().getSystemUiVisibility();
            // -8193 equals ~8192, so the else branch clears only that one bit.
            systemUiVisibility =
                    light
                            ? systemUiVisibility | 8192
                            : systemUiVisibility & -8193;
            $this$setLightStatusBar.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Bit 0 of i means z was not supplied. For example, i = 1 forces true whatever z holds.
     */
    public static void setLightStatusBarDefault(Activity activity, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = true;
        }
        setLightStatusBar(activity, z);
    }

    public static final int getStatusBarHeight(Context $this$getStatusBarHeight) {
        // A null context gives a height of 0.
        if (null == $this$getStatusBarHeight) return 0;
        // Uses the platform dimension when it exists. Otherwise it falls back to 24 converted with
        // the system display metrics, not those of this context.
        int id = $this$getStatusBarHeight.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height =
                id > 0
                        ? $this$getStatusBarHeight.getResources().getDimensionPixelSize(id)
                        : (int) TypedValue.applyDimension(1, 24.0F, Resources.getSystem().getDisplayMetrics());
        return height;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static final void setStatusBarColor2(Activity $this$setStatusBarColor, @ColorInt int color, Boolean lightStatusBar) {
        Intrinsics.checkNotNullParameter($this$setStatusBarColor, "<this>");
        if (Build.VERSION.SDK_INT >= 21) {
            if (0 == color) {
                $this$setStatusBarColor.getWindow().clearFlags(67108864);
                int systemUiVisibility = $this$setStatusBarColor.getWindow().getDecorView().getSystemUiVisibility()
                        | 1024 | 256;
                $this$setStatusBarColor.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                $this$setStatusBarColor.getWindow().addFlags(-2147483648);
                $this$setStatusBarColor.getWindow().setStatusBarColor(color);
            } else {
                $this$setStatusBarColor.getWindow().clearFlags(67108864);
                int systemUiVisibility = $this$setStatusBarColor.getWindow().getDecorView().getSystemUiVisibility()
                        & ~1024 & ~256;
                $this$setStatusBarColor.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                $this$setStatusBarColor.getWindow().addFlags(-2147483648);
                $this$setStatusBarColor.getWindow().setStatusBarColor(color);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and 20, there is no window colour call, so a coloured view sized to the
            // status bar height is added instead. Colour 0 adds no view.
            $this$setStatusBarColor.getWindow().addFlags(67108864);
            if (0 != color) {
                addStatusBarView(
                        $this$setStatusBarColor, (ViewGroup) $this$setStatusBarColor.getWindow().getDecorView(), color);
            }
        }

        // Null leaves the light-bar bit as it was.
        if (null != lightStatusBar) {
            setLightStatusBar($this$setStatusBarColor, lightStatusBar);
        }
    }

    public static void setStatusBarColor2Default(
            Activity activity, int i, Boolean bool, int i1, Object obj) {

        // Bits of i1 mark omitted arguments: bit 0 resets the colour to 0, and bit 1 resets the
        // boolean to null.
        if ((i1 & 1) != 0) {
            i = 0;
        }
        if ((i1 & 2) != 0) {
            bool = null;
        }

        setStatusBarColor2(activity, i, bool);
    }

    public static final void addStatusBarView(Context $this$addStatusBarView, ViewGroup $this$addStatusBarView1, int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The android.R.id.custom id tags the added view, so repeated calls reuse it instead
            // of stacking new ones.
            View statusBarView = $this$addStatusBarView1.findViewById(android.R.id.custom);
            if (null == statusBarView && 0 != color) {
                statusBarView = new View($this$addStatusBarView1.getContext());
                statusBarView.setId(android.R.id.custom);
                $this$addStatusBarView1.addView(statusBarView, new ViewGroup.LayoutParams(-1, getStatusBarHeight($this$addStatusBarView)));
            }
            // Colour 0 never creates the view, but it still recolours one that already exists.
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(color);
            }
        }
    }
}
