/*
 * Sets a view's horizontal or vertical translation and does nothing for a null view, so animation
 * code can call it before the view exists.
 */
package common.animation.view;

import android.view.View;

/**
 * Null-safe view transforms for animations.
 */
public class ViewUtils {

    public static void setTranslationX(View view, float translationX) {
        if (view != null) {
            view.setTranslationX(translationX);
        }
    }

    public static void setTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }
}
