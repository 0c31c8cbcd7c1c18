/*
 * Holds four screen rectangles: the whole screen, the visible area, the safe area and the display
 * cutout. Each is kept twice, as the raw values given and as a copy converted edge by edge with
 * PixelScaler.scale. Each setter writes the raw rect and then rescales it into its paired rect, so
 * each pair stays in step as long as callers use the setters rather than changing the returned
 * Rect objects. The getters return the live Rect instances, not copies.
 */
package app.mraid;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import core.common.PixelScaler;

public class ScreenRects {

    @NonNull
    public final Rect screenRaw;
    @NonNull
    public final Rect screenScaled;
    @NonNull
    public final Rect visibleRaw;
    @NonNull
    public final Rect visibleScaled;
    @NonNull
    public final Rect safeRaw;
    @NonNull
    public final Rect safeScaled;
    @NonNull
    public final Rect cutoutRaw;
    @NonNull
    public final Rect cutoutScaled;

    /**
     * All eight rects start at zero and stay there until the matching setter runs.
     */
    public ScreenRects(final Context context, final float density) {
        final Context applicationContext = context.getApplicationContext();
        screenRaw = new Rect();
        screenScaled = new Rect();
        visibleRaw = new Rect();
        visibleScaled = new Rect();
        safeRaw = new Rect();
        safeScaled = new Rect();
        cutoutRaw = new Rect();
        cutoutScaled = new Rect();
    }

    @NonNull
    public Rect getVisibleScaled() {
        return visibleScaled;
    }

    @NonNull
    public Rect getCutoutScaled() {
        return cutoutScaled;
    }

    @NonNull
    public Rect getVisibleRaw() {
        return visibleRaw;
    }

    /**
     * The screen rect is always anchored at the origin.
     */
    public void setScreenSize(final int width, final int height) {
        screenRaw.set(0, 0, width, height);
        scaleRect(screenRaw, screenScaled);
    }

    /**
     * Takes a width and height, not right and bottom: left 10, top 20, width 100, height 50 gives
     * right 110 and bottom 70.
     */
    public void setCutoutRect(final int left, final int top, final int width, final int height) {
        cutoutRaw.set(left, top, left + width, top + height);
        scaleRect(cutoutRaw, cutoutScaled);
    }

    @NonNull
    public Rect getScreenScaled() {
        return screenScaled;
    }

    @NonNull
    public Rect getSafeScaled() {
        return safeScaled;
    }

    public void setSafeRect(final int left, final int top, final int width, final int height) {
        safeRaw.set(left, top, left + width, top + height);
        scaleRect(safeRaw, safeScaled);
    }

    /**
     * Scales each of the four edges separately rather than scaling the width and height.
     */
    public final void scaleRect(final Rect rawRect, final Rect scaledRect) {
        scaledRect.set(
                PixelScaler.scale(rawRect.left),
                PixelScaler.scale(rawRect.top),
                PixelScaler.scale(rawRect.right),
                PixelScaler.scale(rawRect.bottom)
        );
    }

    public void setVisibleRect(final int left, final int top, final int width, final int height) {
        visibleRaw.set(left, top, left + width, top + height);
        scaleRect(visibleRaw, visibleScaled);
    }

    @NonNull
    public Rect getCutoutRaw() {
        return cutoutRaw;
    }

}
