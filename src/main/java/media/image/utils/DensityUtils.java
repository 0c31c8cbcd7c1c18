/*
 * Converts dp to pixels with the system display density; for example, 10dp at density 1.5 gives
 * 15.
 */
package media.image.utils;

import android.content.res.Resources;

/**
 * Unit conversion on the screen's density.
 */
public class DensityUtils {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dipToPix(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
