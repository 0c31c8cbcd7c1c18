/*
 * Converts dp to pixels with the given context's display metrics and rounds to the nearest whole
 * pixel.
 */
package core.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions for views built in code.
 */
public final class Density {

    private Density() {
    }

    /**
     * dp as whole pixels of the context's screen.
     */
    public static int dpToPx(float dp, Context context) {
        // For example, 8 dp at density 2.75 is 22.0 px, and 1.5 dp at density 1.5 is 2.25, which
        // rounds to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
