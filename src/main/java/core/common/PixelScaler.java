/*
 * Converts pixels to dp with the system display density; a density of zero or less leaves the
 * value unchanged.
 */
package core.common;

import android.content.res.Resources;

/**
 * Turns screen pixels into density-independent pixels, the unit MRAID ads are told sizes in.
 */
public final class PixelScaler {

    private PixelScaler() {
    }

    /**
     * Pixels of this device's screen as dp, rounded.
     */
    public static int scale(int pixels) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // For example, 300 px at density 2.0 gives 150, and 301 px gives 150.5, which rounds to
        // 151.
        return density <= 0 ? pixels : Math.round(pixels / density);
    }
}
