/*
 * Process-wide holder of the text typeface. One lazily created instance uses double-checked
 * locking on a volatile field, so it is built once. The typeface field is also volatile, so a font
 * loaded on one thread is seen by views drawing on others.
 */
package app.share.core.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's text typeface, applied by com.talnero.base.font.view.BaseTextView. The system default
 * until the app loads a font file from its assets with {@link #load}.
 */
public class FontManager {

    private static volatile FontManager instance;

    /**
     * Starts as Typeface.DEFAULT, so getTypeface never returns null.
     */
    private volatile Typeface typeface = Typeface.DEFAULT;

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the font at assetPath (e.g. "fonts/app.ttf") as the app's typeface.
     *
     * @throws RuntimeException when the asset is missing or not a font; the typeface is kept then
     */
    public void load(Context context, String assetPath) {
        typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
