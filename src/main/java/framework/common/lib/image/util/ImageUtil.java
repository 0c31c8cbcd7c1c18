/*
 * Sets an ImageView's drawable from a resource id, with a null guard so callers need not check the
 * view themselves.
 */
package framework.common.lib.image.util;

import android.widget.ImageView;

/**
 * Image view helpers.
 */
public class ImageUtil {

    /**
     * Shows a drawable resource in the view; a null view is ignored.
     */
    public static void setImageRes(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }
}
