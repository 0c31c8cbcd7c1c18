/*
 * Shows ad images. showImage hides an ImageView when the URL is empty, and otherwise makes it
 * visible and hands loading to the shared ImageLoader. showMediaView fills a MediaView either with
 * a supplied ad view or with a new center-cropped ImageView loaded through showImage.
 */
package app.image.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivatix.ads.MediaView;

import app.ads.ImageLoader;

public class ImageUtils2 {
    public static void loadImage(Context context, String url, ImageView imageView) {
        showImage(context, url, imageView, 0);
    }

    public static void showImage(Context context, String url, ImageView imageView, int placeholderResId) {
        if (imageView == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the view.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageWithPlaceholder(context, url, imageView, placeholderResId);
        }
    }

    public static void showMediaView(MediaView mediaView, View adView, String imageUrl) {
        // The child fills the container in both directions.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mediaView != null) {
            // The container is hidden and cleared first, so it stays hidden and empty when adView
            // and imageUrl are both null.
            mediaView.setVisibility(View.GONE);
            mediaView.removeAllViews();
            if (adView != null) {
                mediaView.addView(adView, layoutParams);
                mediaView.setVisibility(View.VISIBLE);
            } else if (imageUrl != null) {
                ImageView imageView = new ImageView(mediaView.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaView.addView(imageView, layoutParams);
                mediaView.setVisibility(View.VISIBLE);
                loadImage(mediaView.getContext(), imageUrl, imageView);
            }
        }
    }
}
