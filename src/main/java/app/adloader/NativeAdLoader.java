/*
 * Wraps one NativeAd2 per ad unit and forwards its results to an AdLoadListener. load() creates
 * the SDK object and attaches the listeners, while resume() starts the request and pause() starts
 * a preload. While paused, load results, impressions and completions are dropped. reloadRequested
 * blocks a second request while one is in flight. A loaded ad is handed to the listener, not
 * shown. Impressions and completions both reach the listener as onShown, while clicks, closes and
 * impression errors are only logged.
 */
package app.adloader;

import android.util.Log;

import com.brivatix.ads.AdError;

import app.ad.listener.AdLoadListener;
import app.common.AppContext;
import app.ads.NativeAd2;
import ads.loader.BaseAdLoader;
import app.sdk.ads.listener.AdInteractionListener;
import app.sdk.ads.listener.AdListener2;

public class NativeAdLoader {

    public AdLoadListener listener;

    public String adUnitId;

    /**
     * Created once by load() and dropped by destroy(); resume() and pause() need it to exist, so
     * load() must run again after destroy.
     */
    public NativeAd2 nativeAd;

    /**
     * The last ad delivered while not paused; resume() redelivers it instead of requesting again.
     */
    public BaseAdLoader ad;

    /**
     * Set before a request starts and by pause(). Cleared on load success or failure and also on
     * each unpaused impression or completion.
     */
    public boolean reloadRequested = false;

    public boolean paused = false;

    public void load() {
        if (nativeAd == null) {
            nativeAd = new NativeAd2(AppContext.getContext(), adUnitId);
            nativeAd.setAdListener(new AdListener2() {
                @Override
                public void onAdFailed(AdError adError) {
                    // The request is over either way; while paused its result is dropped, and the
                    // next resume() requests again.
                    reloadRequested = false;
                    if (paused) {
                        return;
                    }
                    Log.d("NativeAdLoader", "onNativeFailed\n" + "code ---> " + adError.getErrorCode() + "\nmessage ---> " + adError.getErrorMessage() + "\nadUnitId ---> " + adUnitId);
                    if (listener != null) {
                        listener.onLoadFail(adUnitId, adError.getErrorCode());
                    }
                }

                @Override
                public void onAdLoaded(BaseAdLoader ad) {
                    reloadRequested = false;
                    // A preload's ad stays in the SDK's cache for the next request.
                    if (paused) {
                        return;
                    }
                    Log.d("NativeAdLoader", "onNativeLoaded--广告数据获取成功->" + adUnitId);
                    // Kept so that a later resume() can redeliver this ad without a new request.
                    NativeAdLoader.this.ad = ad;
                    if (listener != null) {
                        listener.onLoaded(adUnitId, ad);
                    }
                }
            });
            nativeAd.setInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // Clicks are logged only; the listener has no click callback here.
                    Log.d("NativeAdLoader", "onAdClicked--ad is clicked->" + adUnitId);
                }

                @Override
                public void onAdClosed(boolean isUserClickedClose) {
                    Log.d("NativeAdLoader", "onAdClosed--ad--closed->" + adUnitId);
                }

                @Override
                public void onAdCompleted() {
                    Log.d("NativeAdLoader", "onAdCompleted--ad->" + adUnitId);
                    // Completion is reported to the listener as onShown, and it also clears
                    // reloadRequested.
                    if (paused) {
                        return;
                    }
                    Log.d("NativeAdLoader", "onAdImpression--ad shown->" + adUnitId);
                    reloadRequested = false;
                    if (listener != null) {
                        listener.onShown(adUnitId);
                    }
                }

                @Override
                public void onAdImpression() {
                    if (paused) {
                        return;
                    }
                    Log.d("NativeAdLoader", "onAdImpression--ad shown->" + adUnitId);
                    // Clearing the flag on impression lets the next resume() without a stored ad
                    // start a fresh request.
                    reloadRequested = false;
                    if (listener != null) {
                        listener.onShown(adUnitId);
                    }
                }

                @Override
                public void onAdImpressionError(AdError adError) {
                    Log.d("NativeAdLoader", "onAdImpressionError--ad show failed->" + adUnitId);
                }
            });
        }
    }

    public void destroy() {
        if (nativeAd != null) {
            // Clears the SDK object, the stored ad and paused; reloadRequested keeps its value.
            nativeAd.destroy();
            nativeAd = null;
            ad = null;
            paused = false;
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void resume() {
        paused = false;
        // With a stored ad, the listener gets onLoaded again and no request is made. Without one,
        // startLoading runs only when no request is in flight.
        if (ad != null) {
            if (listener != null) {
                Log.d("NativeAdLoader", "====不需要在加载数据==============");
                listener.onLoaded(adUnitId, ad);
            }
        } else {
            if (!reloadRequested) {
                reloadRequested = true;
                Log.d("NativeAdLoader", "====重新加载数据==============");
                nativeAd.startLoading();
            }
        }
    }

    public void pause() {
        if (nativeAd != null) {
            paused = true;
            // The preload is the request in flight: a resume() while it runs takes its result.
            reloadRequested = true;
            // The preload runs while paused, so its success or failure is dropped, and only the
            // flag reset reaches this loader.
            nativeAd.preload();
        }
    }

    /**
     * Paused with the preload's request still running.
     */
    public boolean isPreloading() {
        return paused && reloadRequested;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }
}
