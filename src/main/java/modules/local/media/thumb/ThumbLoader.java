/*
 * Puts a local file's thumbnail into an ImageView through Glide, with a placeholder drawable
 * resource as the fallback; an empty or null path skips Glide entirely.
 */
package modules.local.media.thumb;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads the thumbnail of a local file (an image, or a video's frame) into a view.
 */
public class ThumbLoader {

    /**
     * Shows placeholder while loading, and when the path is empty or cannot be decoded.
     */
    public static void load(Context context, String path, ImageView view, int placeholder) {
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(placeholder);
            return;
        }
        // The same placeholder covers both the loading and the error states, and centerCrop fills
        // the whole view, trimming the overflow.
        Glide.with(context).load(new File(path)).placeholder(placeholder).error(placeholder).centerCrop().into(view);
    }
}
