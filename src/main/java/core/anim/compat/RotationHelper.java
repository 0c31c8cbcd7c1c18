/*
 * Sets a view's rotation in degrees and skips a null view, so callers need no null check.
 */
package core.anim.compat;

import android.view.View;

public class RotationHelper {

    /**
     * Turns the view by degree around its pivot (its centre unless set otherwise).
     */
    public static void setRotation(View view, float degree) {
        if (view != null) {
            view.setRotation(degree);
        }
    }
}
