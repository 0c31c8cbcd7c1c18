/*
 * Decides by the view's type whether a resource becomes its image or its background.
 */
package shared.utils.core.ui.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Puts a drawable resource on a view: as the image of an ImageView, else as the background.
 */
public class ViewDrawableHelper {

    public static void setDrawable(View view, int resId) {
        if (view == null) {
            return;
        }
        // Subclasses of ImageView also get the image rather than the background; a null view is
        // ignored.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
