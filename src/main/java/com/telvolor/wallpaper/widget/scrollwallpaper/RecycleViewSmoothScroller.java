/*
 * A LinearSmoothScroller that always aligns the target item with the start edge, and that can
 * switch between the library's default speed and a much faster one.
 */
package com.telvolor.wallpaper.widget.scrollwallpaper;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class RecycleViewSmoothScroller extends LinearSmoothScroller {

    private static final float MILLISECONDS = 0.01f;

    private boolean isUseNormalSpeed = true;

    public RecycleViewSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Fast mode is 0.01 ms per pixel divided by density: at density 3 that is about 0.0033 ms
        // per pixel, so 1080 px take roughly 3.6 ms.
        if (isUseNormalSpeed)
            return super.calculateSpeedPerPixel(displayMetrics);
        else
            return MILLISECONDS / displayMetrics.density;

    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    /**
     * 是否使用正常速度
     * @param useNormalSpeed
     */
    public void setUseNormalSpeed(boolean useNormalSpeed) {
        this.isUseNormalSpeed = useNormalSpeed;
    }
}
