/*
 * Fills a host's native-ad layout from a NativeAd2 and mounts it. Builder gathers the views, the
 * constructor copies them into final fields, and setNativeAd supplies the ad. render then writes
 * the ad's texts and media, collects the views that should take clicks, and registers them with
 * the ad before adding the layout to the container. setNativeAd must come before render, and any
 * exception inside render hides the container.
 */
package app.adhelper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivatix.ads.MediaView;

import app.ads.NativeAd2;
import app.image.util.ImageUtils2;

import java.util.ArrayList;
import java.util.List;

public class AdViewBinder {
    public final View adView;
    public final ViewGroup adContainer;
    public final MediaView mediaView;
    public final MediaView iconView;
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView callToActionView;
    public final ViewGroup.LayoutParams layoutParams;
    public NativeAd2 nativeAd;

    public AdViewBinder(Builder builder) {
        adView = builder.adView;
        adContainer = builder.adContainer;
        mediaView = builder.mediaView;
        iconView = builder.iconView;
        titleView = builder.titleView;
        bodyView = builder.bodyView;
        callToActionView = builder.callToActionView;
        // Whichever view is mounted gets full width and wrap-content height; this one params
        // object is reused on every render.
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setNativeAd(NativeAd2 nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void render() {
        try {
            // Without an ad, a layout or a container, render returns quietly and leaves the
            // container untouched.
            if (nativeAd == null || this.adView == null || this.adContainer == null) {
                return;
            }

            final ViewGroup customAdContainer = nativeAd.getCustomAdContainer();
            List<View> clickableViews = new ArrayList<>();

            // A view that is present is registered as clickable even when the ad's text is empty;
            // in that case it keeps whatever text it already showed.
            if (titleView != null) {
                if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                    titleView.setText(nativeAd.getTitle());
                }
                clickableViews.add(titleView);
            }

            if (bodyView != null) {
                if (!TextUtils.isEmpty(nativeAd.getContent())) {
                    bodyView.setText(nativeAd.getContent());
                }
                clickableViews.add(bodyView);
            }

            if (callToActionView != null) {
                if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
                    callToActionView.setText(nativeAd.getCallToAction());
                }
                clickableViews.add(callToActionView);
            }

            if (mediaView != null) {
                final View adMediaView = nativeAd.getAdMediaView();
                ImageUtils2.showMediaView(mediaView, adMediaView, nativeAd.getPosterUrl());
                // When the ad supplies its own media view, that view rather than the placeholder
                // is registered for clicks. If it does not, the placeholder itself is registered.
                clickableViews.add(adMediaView != null ? adMediaView : mediaView);
            }

            if (iconView != null) {
                final View adIconView = nativeAd.getAdIconView();
                ImageUtils2.showMediaView(iconView, adIconView, nativeAd.getIconUrl());
                clickableViews.add(adIconView != null ? adIconView : iconView);
            }

            // Clearing first makes repeated render calls replace the previous ad instead of
            // stacking a second copy.
            adContainer.removeAllViews();

            // 根据是否有自定义容器进行不同处理
            if (customAdContainer != null) {
                customAdContainer.removeAllViews();
                // 提前获取 ViewGroup 并移除 adView
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
                customAdContainer.addView(adView);

                // Here the wrapper holding adView, not adView itself, is prepared with the
                // clickable list, and the wrapper becomes the container's child.
                nativeAd.prepareAdView(customAdContainer, clickableViews, null);
                customAdContainer.setLayoutParams(this.layoutParams);
                adContainer.addView(customAdContainer);
            } else {
                nativeAd.prepareAdView(adView, clickableViews, null);
                adView.setLayoutParams(this.layoutParams);
                adContainer.addView(adView);
            }
        } catch (Exception e) {
            // Any failure while filling or mounting hides the whole container rather than leaving
            // a half-filled layout visible.
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setters return the builder for chaining, and any view left unset stays null. render skips
     * null text and media views but does nothing at all without adView and adContainer.
     */
    public static class Builder {
        public View adView;
        public ViewGroup adContainer;
        public MediaView mediaView;
        public MediaView iconView;
        public TextView titleView;
        public TextView bodyView;
        public TextView callToActionView;

        public Builder setCallToActionView(TextView callToActionView) {
            this.callToActionView = callToActionView;
            return this;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setBodyView(TextView bodyView) {
            this.bodyView = bodyView;
            return this;
        }

        public Builder setAdView(View adView) {
            this.adView = adView;
            return this;
        }

        public Builder setIconView(MediaView iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setMediaView(MediaView mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public AdViewBinder build() {
            return new AdViewBinder(this);
        }
    }
}
