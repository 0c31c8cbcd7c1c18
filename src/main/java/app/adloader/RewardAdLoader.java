/*
 * Wraps one RewardedAd2 per ad unit and forwards its load, close and completion callbacks to a
 * RewardAdListener. load() only creates the SDK object and listeners, and resume() or showAd()
 * start requests. showRequested plays the muting role: pause() sets it only when the SDK has no
 * ready ad. Callbacks are then dropped until resume() or destroy() clears it. A successful unmuted
 * load shows the ad at once, and reloadRequested keeps a second request from starting while one is
 * in flight.
 */
package app.adloader;

import android.util.Log;

import com.brivatix.ads.AdError;

import app.ad.listener.RewardAdListener;
import app.common.AppContext;
import app.ads.RewardedAd2;
import ads.loader.BaseAdLoader;
import app.sdk.ads.listener.AdInteractionListener;
import app.sdk.ads.listener.AdListener2;

public class RewardAdLoader {

    public RewardAdListener listener;

    public String adUnitId;

    public RewardedAd2 rewardAd;

    public BaseAdLoader ad;

    public boolean reloadRequested = false;

    /**
     * Set only by pause() when no ad is ready. While set, load results, closes and completions are
     * dropped.
     */
    public boolean showRequested = false;

    public void load() {
        if (rewardAd == null) {
            // adUnitId is read here, so setAdUnitId must be called before load.
            rewardAd = new RewardedAd2(AppContext.getContext(), adUnitId);
            rewardAd.setAdListener(new AdListener2() {
                @Override
                public void onAdFailed(AdError adError) {
                    // The request is over either way; while showRequested is set its result is
                    // dropped, and the next resume() requests again.
                    reloadRequested = false;
                    if (showRequested) {
                        return;
                    }
                    Log.d("RewardAdLoader", "onRewardedAdFailed\n" + "code ---> " + adError.getErrorCode() + "\nmessage ---> " + adError.getErrorMessage() + "\nadUnitId ---> " + adUnitId);
                    if (listener != null) {
                        listener.onLoadFailed(adUnitId, adError.getErrorCode());
                    }
                }

                @Override
                public void onAdLoaded(BaseAdLoader ad) {
                    reloadRequested = false;
                    // A preload's ad stays in the SDK's cache for the next request.
                    if (showRequested) {
                        return;
                    }
                    Log.d("RewardAdLoader", "onRewardedAdLoaded--->" + adUnitId);
                    RewardAdLoader.this.ad = ad;
                    // The ad is shown before the listener hears onLoaded. If the SDK is not ready
                    // at this point, onLoadFailed with 10004 is reported first, and onLoaded still
                    // follows.
                    showAd();
                    if (listener != null) {
                        listener.onLoaded(adUnitId, RewardAdLoader.this.ad);
                    }
                }
            });
            rewardAd.setInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // Clicks and impressions are only logged, and they are logged even while
                    // muted.
                    Log.d("RewardAdLoader", "onAdClicked-----ad is clicked-->" + adUnitId);
                }

                @Override
                public void onAdClosed(boolean isUserClickedClose) {
                    // While muted, the listener never hears about closing, so any reward flow
                    // waiting on onAdClosed will not continue.
                    if (showRequested) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAdClosed(adUnitId);
                        Log.d("RewardAdLoader", "onAdClosed-----ad is closed-->" + adUnitId);
                    }
                }

                @Override
                public void onAdCompleted() {
                    if (showRequested) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCompleted(adUnitId);
                        Log.d("RewardAdLoader", "onAdCompleted-----ad is completed-->" + adUnitId);
                    }
                }

                @Override
                public void onAdImpression() {
                    Log.d("RewardAdLoader", "onAdImpression-----ad show playing-->" + adUnitId);
                }

                @Override
                public void onAdImpressionError(AdError adError) {
                    Log.d("RewardAdLoader", "onAdImpressionError-----ad show failed-->" + adUnitId);
                }
            });
        }
    }

    public void destroy() {
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
            ad = null;
            showRequested = false;
            reloadRequested = false;
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Unmutes first, then redelivers a stored ad or requests one if none is in flight. After a
     * pause() that preloaded, the flag is already set, so no second request starts.
     */
    public void resume() {
        showRequested = false;
        if (ad != null) {
            if (listener != null) {
                listener.onLoaded(adUnitId, ad);
            }
        } else {
            if (!reloadRequested) {
                reloadRequested = true;
                rewardAd.load();
            }
        }
    }

    public void pause() {
        if (rewardAd != null) {
            // With an ad ready, pause changes nothing: the flags stay clear and callbacks keep
            // reaching the listener.
            if (!rewardAd.isReady()) {
                showRequested = true;
                // The preload is the request in flight: a resume() while it runs takes its result.
                reloadRequested = true;
                rewardAd.pause();
            }
        }
    }

    /**
     * Preloading (muted) with the request still running.
     */
    public boolean isPreloading() {
        return showRequested && reloadRequested;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        // When not ready, a request starts if none is in flight, and failure code 10004 is
        // reported immediately either way. When ready, the SDK shows the ad.
        if (!rewardAd.isReady()) {
            if (!reloadRequested) {
                reloadRequested = true;
                rewardAd.load();
            }
            if (listener != null) {
                listener.onLoadFailed(adUnitId, 10004);
            }
        } else {
            rewardAd.show();
        }
    }
}
