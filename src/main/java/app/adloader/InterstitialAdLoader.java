/*
 * Wraps one InterstitialAd2 per ad unit and forwards its load and interaction callbacks to an
 * InterstitialAdListener. load() only creates the SDK object and attaches the listeners; the
 * actual requests are started by resume() and showAd(), which both need load() to have run first.
 * While paused, every forwarded callback is muted and pause() leaves a background preload running.
 * reloadRequested marks a request in flight so that resume and showAd do not start a second one. A
 * successful unpaused load shows the ad at once.
 */
package app.adloader;

import android.util.Log;

import com.brivatix.ads.AdError;

import app.ad.listener.InterstitialAdListener;
import app.common.AppContext;
import app.sdk.ads.InterstitialAd2;
import ads.loader.BaseAdLoader;
import app.sdk.ads.listener.AdInteractionListener;
import app.sdk.ads.listener.AdListener2;

public class InterstitialAdLoader {

    public InterstitialAdListener listener;

    public String adUnitId;

    public InterstitialAd2 loader;

    public BaseAdLoader ad;

    /**
     * While true, every callback except the impression error returns before reaching the listener.
     */
    public boolean paused = false;

    /**
     * Set before each request and by pause(); cleared whenever a load succeeds or fails, even
     * while paused.
     */
    public boolean reloadRequested = false;

    public void load() {
        if (loader == null) {
            // adUnitId is read here, so setAdUnitId must be called before load.
            loader = new InterstitialAd2(AppContext.getContext(), adUnitId);
            loader.setAdListener(new AdListener2() {
                @Override
                public void onAdFailed(AdError adError) {
                    reloadRequested = false;
                    if (paused) {
                        return;
                    }
                    if (listener != null) {
                        // The listener gets only the SDK's error code; the message is only logged.
                        listener.onLoadFailed(adUnitId, adError.getErrorCode());
                    }
                    Log.d("InterstitialAdLoader", "onInterstitialFailed e = " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(BaseAdLoader ad) {
                    reloadRequested = false;
                    // A preload's ad stays in the SDK's cache for the next request.
                    if (paused) {
                        return;
                    }
                    InterstitialAdLoader.this.ad = ad;
                    Log.d("InterstitialAdLoader", "onInterstitialLoaded--000->" + adUnitId);
                    // The ad is shown before the listener hears onLoaded. If the SDK is not ready
                    // at this point, showAd reports onLoadFailed with 10004 first, and onLoaded
                    // follows anyway.
                    showAd();
                    Log.d("InterstitialAdLoader", "onInterstitialLoaded--->" + adUnitId);
                    if (listener != null) {
                        listener.onLoaded(adUnitId, InterstitialAdLoader.this.ad);
                    }
                }
            });
            loader.setInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (paused) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAdClicked(adUnitId);
                    }
                }

                @Override
                public void onAdClosed(boolean isUserClickedClose) {
                    if (paused) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAdClosed(adUnitId);
                    }
                }

                @Override
                public void onAdCompleted() {
                    if (paused) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCompleted(adUnitId);
                    }
                }

                @Override
                public void onAdImpression() {
                    if (paused) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAdShown(adUnitId);
                    }
                }

                @Override
                public void onAdImpressionError(AdError adError) {
                    // Not gated by paused and never forwarded; a failed show only reaches the log.
                    Log.d("InterstitialAdLoader", "onAdImpressionError--ad show failed->" + adUnitId);
                }
            });
        }
    }

    /**
     * The SDK object, cached ad and both flags are reset (a destroyed request never calls back);
     * load() must run again before reuse.
     */
    public void destroy() {
        if (loader != null) {
            loader.destroy();
            loader = null;
            ad = null;
            paused = false;
            reloadRequested = false;
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * An ad kept from an earlier unpaused load is redelivered through onLoaded without a new
     * request. Otherwise a request starts unless one is in flight; after pause() the flag is
     * already set, so resume waits for the preload instead of requesting twice.
     */
    public void resume() {
        paused = false;
        if (ad != null) {
            if (listener != null) {
                listener.onLoaded(adUnitId, ad);
            }
        } else {
            if (!reloadRequested) {
                reloadRequested = true;
                loader.load();
            }
        }
    }

    /**
     * Preloads: the request runs in the background, and a resume() while it runs takes its result.
     */
    public void pause() {
        if (loader != null) {
            paused = true;
            reloadRequested = true;
            loader.pause();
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

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        // When not ready, a request is started if none is in flight, and failure code 10004 is
        // reported to the listener immediately either way.
        if (!loader.isReady()) {
            if (!reloadRequested) {
                reloadRequested = true;
                loader.load();
            }
            if (listener != null) {
                listener.onLoadFailed(adUnitId, 10004);
            }
        } else {
            loader.show();
        }
    }


}
