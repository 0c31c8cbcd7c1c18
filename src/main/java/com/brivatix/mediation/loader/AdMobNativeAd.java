/*
 * Loads an AdMob native ad and binds its assets to views supplied by the host layout.
 * doStartLoadAd builds an AdLoader with landscape media and a single image, routes clicks and
 * impressions to notifyAdAction, and on success stores the NativeAd and reports a CachedAd.
 * Rendering needs a set order of calls: getCustomAdContainer builds the NativeAdView from the
 * loaded ad, getAdMediaView creates the MediaView and attaches it to that container, and prepare
 * matches child views to the headline, body, call-to-action, icon and image before it registers
 * the ad. The three view and ad fields are shared across these steps and are released by destroy.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdLog;
import app.ads.core.api.CachedAd;
import app.ads.model.NativeAdapter;
import app.sdk.ads.adapter.AdLoadCallback2;

import java.util.ArrayList;
import java.util.List;

public class AdMobNativeAd
        extends BaseAdMobAd
        implements NativeAdapter {

    private static final String TAG = "AdMob.NativeAd";

    /**
     * Created by getAdMediaView; getView skips it when walking the tree, so its inner views are
     * never taken as the icon or image.
     */
    private MediaView mMediaView;
    /**
     * Created by getCustomAdContainer; both prepare overloads bind asset views only when this is
     * non-null, so that call must come first.
     */
    private NativeAdView mNativeAdView;
    /**
     * Set on load and cleared by destroy; every asset getter returns null while this is null, and
     * isAdReady is just a null check on it.
     */
    private NativeAd mNativeAd;

    public AdMobNativeAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.NATIVE;
    }

    /**
     * Returns this same object, typed as an AdLoadCallback2.
     */
    public AdLoadCallback2 getNativeAd() {
        return this;
    }

    /**
     * Unlike the banner and interstitial classes, the load starts on the calling thread with no
     * hop to the UI thread.
     */
    @Override
    public void doStartLoadAd() {
        AdLog.debug(TAG, "#startLoad spotId:" + getSpotId());
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getSpotId());
        // Asks for only one image with URL-only image assets turned off, and prefers landscape
        // media.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setRequestMultipleImages(false).setReturnUrlsForImageAssets(false)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .build();
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                AdLog.debug(TAG, "onAdClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdLog.info(TAG, "onAdFailedToLoad spotId:" + getSpotId() + ", duration:" + getLoadDuration()
                        + ", error:" + loadAdError.getMessage());
                // Unlike the banner, a failed load keeps any earlier mNativeAd, so isAdReady can
                // stay true from a previous success.
                onAdLoadError(parseToSanError(loadAdError));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                AdLog.debug(TAG, "onAdImpression spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                // Opening the ad is only logged; listeners get the click action from onAdClicked.
                AdLog.debug(TAG, "onAdOpened spotId:" + getSpotId());
            }
        }).withNativeAdOptions(adOptions).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                handleAdLoaded(nativeAd);
            }
        }).build().loadAd(getAdRequest());
    }

    /**
     * The ad is stored before onAdLoaded runs, so code reacting to the result already sees
     * isAdReady true and the getters returning data.
     */
    private void handleAdLoaded(NativeAd nativeAd) {
        mNativeAd = nativeAd;

        onAdLoaded(new CachedAd(getAdInfo(), this));
        AdLog.info(TAG, "onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
    }

    @Override
    public String getContent() {
        return mNativeAd == null ? null : mNativeAd.getBody();
    }

    @Override
    public String getTitle() {
        return mNativeAd == null ? null : mNativeAd.getHeadline();
    }

    @Override
    public String getCallToAction() {
        return mNativeAd == null ? null : mNativeAd.getCallToAction();
    }

    @Override
    public String getIconUrl() {
        // Returns null when the ad, its icon or the icon's URI is missing; a string comes back
        // only when all three exist.
        return mNativeAd == null ? null
                : mNativeAd.getIcon() == null ? null
                : mNativeAd.getIcon().getUri() == null ? null
                : mNativeAd.getIcon().getUri().toString();
    }

    @Override
    public String getPosterUrl() {
        if (mNativeAd == null) {
            return null;
        }
        // Only the first image is used; an empty list means there is no poster.
        if (mNativeAd.getImages().isEmpty()) {
            return null;
        }
        Uri uri = ((NativeAd.Image) mNativeAd.getImages().get(0)).getUri();
        // An image without a URI yields null rather than the text "null".
        return uri != null ? uri.toString() : null;
    }

    @Override
    public void prepare(View rootView, FrameLayout.LayoutParams layoutParams) {
        if (mNativeAd == null) {
            return;
        }

        List<View> clickViewList = new ArrayList<>();
        // If getCustomAdContainer was never called, getView receives null and collects nothing,
        // and the setNativeAd call below is skipped.
        getView(clickViewList, mNativeAdView);
        // The first image view becomes the icon, the second the main image
        for (int i = 0; i < clickViewList.size(); i++) {
            // For example, if image views A, B and C are found in that order, A becomes the icon
            // view, B the image view, and C is ignored because of the break.
            if (i == 0) {
                mNativeAdView.setIconView(clickViewList.get(i));
            }
            if (i == 1) {
                mNativeAdView.setImageView(clickViewList.get(i));
                break;
            }
        }

        if (mNativeAdView != null) {
            // setNativeAd is called last, after all asset views have been assigned to the
            // container.
            mNativeAdView.setNativeAd(mNativeAd);
        }
    }

    @Override
    public void prepare(View rootView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (mNativeAd == null) {
            return;
        }

        List<View> clickViewList = new ArrayList<>();
        for (View view : clickViews) {
            if (view instanceof ImageView) {
                clickViewList.add(view);
            } else if (view instanceof TextView) {

                // A text view becomes the headline, body or call-to-action view only when its
                // current text equals that asset exactly; one view can match several assets if
                // they share the same text.
                String text = ((TextView)view).getText().toString();
                if (mNativeAd != null && mNativeAdView != null) {
                    if (text.equals(mNativeAd.getHeadline())) {
                        mNativeAdView.setHeadlineView(view);
                    }
                    if (text.equals(mNativeAd.getBody())) {
                        mNativeAdView.setBodyView(view);
                    }
                    if (text.equals(mNativeAd.getCallToAction())) {
                        mNativeAdView.setCallToActionView(view);
                    }
                }
            }
        }

        for (int i = 0; i < clickViewList.size(); i++) {
            // Without a container nothing can be bound, so the loop ends at once.
            if (mNativeAdView == null) {
                break;
            }
            if (i == 0) {
                mNativeAdView.setIconView(clickViewList.get(i));
            }
            if (i == 1) {
                mNativeAdView.setImageView(clickViewList.get(i));
                break;
            }
        }

        if (mNativeAd != null && mNativeAdView != null) {
            mNativeAdView.setNativeAd(mNativeAd);
        }
    }

    @Override
    public boolean isAdReady() {
        return mNativeAd != null;
    }

    @Override
    public View getAdIconView() {
        // No separate icon view is supplied; the icon is bound in prepare from the first image
        // view found.
        return null;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        // Each call builds a new NativeAdView and replaces the stored one; it needs a loaded ad,
        // because createAdView reads mNativeAd.
        mNativeAdView = createAdView();
        return mNativeAdView;
    }

    @Override
    public View getAdMediaView(Object... layoutParams) {
        mMediaView = new MediaView(getContext());
        if (mNativeAdView != null) {
            mNativeAdView.setMediaView(mMediaView);
        }
        return mMediaView;
    }

    @Override
    public void destroy() {
        // Returns early when no ad is loaded.
        if (mNativeAd == null) {
            return;
        }

        if (mNativeAdView != null) {
            // The container is destroyed before the ad it shows, and all three references are
            // cleared, so isAdReady turns false and the getters return null.
            mNativeAdView.destroy();
            mNativeAdView = null;
        }
        mMediaView = null;
        mNativeAd.destroy();
        mNativeAd = null;
    }

    private NativeAdView createAdView() {
        NativeAdView nativeAdView = new NativeAdView(getContext());
        // Video lifecycle callbacks are attached only when the ad has media content with video,
        // and they only log.
        MediaContent mediaContent = mNativeAd.getMediaContent();
        if (mediaContent != null) {
            VideoController videoController = mediaContent.getVideoController();
            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                        AdLog.debug(TAG, "#onVideoEnd");
                    }

                    @Override
                    public void onVideoMute(boolean b) {
                        super.onVideoMute(b);
                        AdLog.debug(TAG, "#onVideoMute isMute= " + b);
                    }

                    @Override
                    public void onVideoPause() {
                        super.onVideoPause();
                        AdLog.debug(TAG, "#onVideoPause");
                    }

                    @Override
                    public void onVideoPlay() {
                        super.onVideoPlay();
                        AdLog.debug(TAG, "#onVideoPlay");
                    }

                    @Override
                    public void onVideoStart() {
                        super.onVideoStart();
                        AdLog.debug(TAG, "#onVideoStart");
                    }
                });
            }
        }
        // The ad is set on the new container here and set again at the end of prepare, after the
        // asset views are assigned.
        nativeAdView.setNativeAd(mNativeAd);
        return nativeAdView;
    }

    // Walks the view tree (skipping the media view), collects image views and
    // binds text views whose text matches an ad asset to that asset
    private void getView(List<View> list, View view) {
        // The group check comes first, so every ViewGroup except the media view is searched; the
        // media view matches neither later branch, so it and its children are left out.
        if (view instanceof ViewGroup && view != mMediaView) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                getView(list, viewGroup.getChildAt(i));
            }
        } else if (view instanceof ImageView) {
            list.add(view);
        } else if (view instanceof TextView) {

            // Uses the same exact-text matching rule as the list overload of prepare.
            String text = ((TextView) view).getText().toString();
            if (mNativeAd != null && mNativeAdView != null) {
                if (text.equals(mNativeAd.getHeadline())) {
                    mNativeAdView.setHeadlineView(view);
                }
                if (text.equals(mNativeAd.getBody())) {
                    mNativeAdView.setBodyView(view);
                }
                if (text.equals(mNativeAd.getCallToAction())) {
                    mNativeAdView.setCallToActionView(view);
                }
            }
        }
    }
}
