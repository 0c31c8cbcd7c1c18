package app.image.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivatix.ads.MediaView;

import app.ads.ImageLoader;

public class ImageUtils2 {
    /**
     * Uses placeholder 0, so no placeholder resource is passed on.
     */
    public static void loadImage(Context context, String str, ImageView imageView) {
        showImage(context, str, imageView, 0);
    }

    public static void showImage(Context context, String str, ImageView imageView, int i) {
        if (imageView == null) {
            return;
        }
        // A null or empty URL hides the view instead of loading, so stale images never stay
        // visible.
        if (TextUtils.isEmpty(str)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageWithPlaceholder(context, str, imageView, i);
        }
    }

    public static void showMediaView(MediaView mediaView, View mediaView2, String str) {
        // -1 is MATCH_PARENT, so the child fills the container in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        if (mediaView != null) {
            // Hide and clear first, so when both arguments are null the container stays empty and
            // GONE.
            mediaView.setVisibility(View.GONE);
            mediaView.removeAllViews();
            if (mediaView2 != null) {
                mediaView.addView(mediaView2, layoutParams);
                mediaView.setVisibility(View.VISIBLE);
            } else if (str != null) {
                ImageView imageView = new ImageView(mediaView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaView.addView(imageView, layoutParams);
                mediaView.setVisibility(View.VISIBLE);
                loadImage(mediaView.getContext(), str, imageView);
            }
        }
    }
}
