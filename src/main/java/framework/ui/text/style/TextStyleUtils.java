/*
 * Works out once, then caches, whether the default font has a separate bold typeface.
 */
package framework.ui.text.style;

import android.graphics.Typeface;

/**
 * How selected tab titles are made bold.
 */
public class TextStyleUtils {

    /**
     * Null until sequence first runs; two threads racing here may both compute it, but they store
     * the same value.
     */
    private static volatile Boolean sRealBold;

    /**
     * true when the system's default font has a real bold face, so bold is shown by switching the
     * typeface; false when it has none and the stroke has to be faked.
     */
    public static boolean sequence() {
        Boolean realBold = sRealBold;
        if (realBold == null) {
            Typeface bold = Typeface.defaultFromStyle(Typeface.BOLD);
            realBold = bold != null && bold != Typeface.DEFAULT && bold.isBold();
            sRealBold = realBold;
        }
        return realBold;
    }
}
