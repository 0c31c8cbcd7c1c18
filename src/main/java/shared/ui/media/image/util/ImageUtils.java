/*
 * Sets an ImageView's drawable from a resource id, guarding against a null view, a non-positive id
 * and a failed load.
 */
package shared.ui.media.image.util;

import android.util.Log;
import android.widget.ImageView;

/**
 * Image helpers of the UI kit.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Shows the drawable resource in the view; 0 or a negative id clears it. A resource that cannot
     * be loaded (missing, too large) is logged and leaves the view empty instead of crashing.
     */
    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        if (resId <= 0) {
            imageView.setImageDrawable(null);
            return;
        }
        try {
            imageView.setImageResource(resId);
        } catch (Throwable t) {
            Log.w(TAG, "setImageResource " + resId, t);
            imageView.setImageDrawable(null);
        }
    }
}
