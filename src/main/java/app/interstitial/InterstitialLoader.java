/*
 * Loads and shows an interstitial ad on top of BaseAdLoader. Once the base has filled adData,
 * onAdLoaded asks FullScreenFactoryNative for a view matching the item's ad type, binds the data
 * and listener to it, and reports success or an AdError through adListener. Web-based views finish
 * loading asynchronously before success is reported, while other views report at once. show later
 * checks context, readiness and expiry, then starts FullScreenActivity with the bound adapter.
 * setAdListener must be called before loading or showing, because every path calls adListener
 * without a null check.
 */
package app.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.mads.FullScreenActivity;

import app.ads.AdItem;
import app.ads.display.base.BaseAdLoader;
import ads.fullscreen.BaseFullScreenView;
import ads.fullscreen.FullScreenFactoryNative;
import ads.fullscreen.FullScreenListener;
import ads.fullscreen.WebFullScreenView;
import app.log.Logger;

public class InterstitialLoader extends BaseAdLoader {

    /**
     * Receives load results and show failures; it is never null-checked here.
     */
    public FullScreenListener adListener;
    /**
     * Set in onAdLoaded and passed to FullScreenActivity in show; it stays null until a load
     * completes and is null again if the factory has no view for the ad type.
     */
    public BaseFullScreenView adapter;

    public InterstitialLoader(@NonNull Context context, AdItem adItem) {
        super(context, adItem);
    }

    /** ad loaded */
    private void notifyLoaded() {
        adListener.onAdLoad();
        Logger.info("Mads.InterstitialLoader", "Interstitial ad loaded.");
    }

    @Override
    public void onError(AdError error) {
        adListener.onAdError(error);
    }

    @Override
    public boolean isInterstitial() {
        return true;
    }

    /**
     * Called both right after binding and again before showing, so data that becomes unloaded in
     * between is caught at show time.
     */
    public boolean isAdReady() {
        return adData != null && adData.isLoaded() && adData.getAdContent() != null;
    }

    public void setAdListener(@NonNull FullScreenListener listener) {
        adListener = listener;
    }

    /**
     * The base's load has set adData: builds the full-screen view for the item's ad type.
     */
    @Override
    public void onAdLoaded() {
        // Starts as the unsupported-type error so that a null adapter from the factory falls
        // through to the onError call at the end without a separate branch.
        AdError error = AdError.UN_SUPPORT_TYPE_ERROR;
        adapter = FullScreenFactoryNative.getInstance().createFullScreen(getAdItem().getAdType());
        if (adapter != null) {
            adapter.bind(adData, adListener);
            adapter.setAdFormat(AdFormat.INTERSTITIAL);
            if (isAdReady()) {
                error = null;
                // A web view needs a second, asynchronous load, so success is reported only from
                // its callback; error is already null, so the final check does not also fire.
                if (adapter instanceof WebFullScreenView) {
                    ((WebFullScreenView)adapter).loadWebFullScreenAd(getContext(), new WebFullScreenView.LoadCallback() {
                        @Override
                        public void onLoaded() {
                            InterstitialLoader.this.notifyLoaded();
                        }

                        @Override
                        public void onError(AdError error) {
                            InterstitialLoader.this.onError(error);
                        }
                    });
                } else {
                    notifyLoaded();
                }
            } else {
                // The adapter exists but the data is incomplete, for example it has no content.
                error = new AdError(1001, "No Ad return");
            }
        }
        if (error != null) {
            onError(error);
        }
    }

    public void show() {
        if (context == null) {
            Logger.warn("Mads.InterstitialLoader", "context is null.");
            return;
        }
        if (!isAdReady()) {
            // Failures during show go to onAdLoadError rather than onError.
            adListener.onAdLoadError(new AdError(1001, "No ad to show!"));
            Logger.warn("Mads.InterstitialLoader", "ad is not ready.");
            return;
        }

        if (isExpired()) {
            adListener.onAdLoadError(AdError.AD_EXPIRED);
            Logger.warn("Mads.InterstitialLoader", "ad is expired.");
            return;
        }

        try {
            FullScreenActivity.start(context, adapter);
            Logger.info("Mads.InterstitialLoader", "ad interstitial find type and show");
        } catch (ActivityNotFoundException e) {
            adListener.onAdLoadError(new AdError(2001, "Activity not found - did you declare it in AndroidManifest.xml?"));
            Logger.error("Mads.InterstitialLoader", "Activity not found - did you declare it in AndroidManifest.xml?");
        } catch (Exception e) {
            adListener.onAdLoadError(new AdError(2001, e.getMessage()));
            Logger.error("Mads.InterstitialLoader", "Open interstitial activity error : " + e.getMessage());
        }
    }
}
