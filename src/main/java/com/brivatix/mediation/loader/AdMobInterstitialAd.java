/*
 * Loads an AdMob interstitial on the UI thread and shows it once over the top activity.
 * doStartLoadAd posts startLoad to the UI thread, and the load callback stores the InterstitialAd
 * and reports either success or a mapped error to the base class. show() attaches a full-screen
 * callback that turns dismiss, show-failure and shown events into listener actions, then displays
 * the ad and sets hasShown. Once hasShown is set, isAdReady stays false, so the same object cannot
 * be shown twice.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdLog;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.TopActivityProvider;
import app.ads.core.adapter.InterstitialAdapter;
import app.ads.core.adapter.InterstitialAdResult;

public class AdMobInterstitialAd
        extends BaseAdMobAd
        implements InterstitialAdapter {

    private static final String TAG = "AdMob.Interstitial";

    /**
     * Set by a successful load and cleared by a failed one; show() does not clear it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Becomes true as soon as show() displays the ad, and from then on it keeps isAdReady false.
     */
    private boolean hasShown;

    public AdMobInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public void doStartLoadAd() {
        // Loading is started on the UI thread
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        AdLog.debug(TAG, "#startLoad spotId:" + getSpotId());
        // The callback runs asynchronously, so mInterstitialAd stays null, and isAdReady false,
        // until one of the two methods below runs.
        InterstitialAd.load(getContext(), mSpotId, getAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdLog.info(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration()
                        + ", error:" + loadAdError.getMessage());
                // A failed load discards any previously loaded ad, so readiness drops to false.
                mInterstitialAd = null;
                onAdLoadError(parseToSanError(loadAdError));
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                AdLog.info(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mInterstitialAd = interstitialAd;
                AdMobInterstitialAd.this.onAdLoaded(new InterstitialAdResult(getAdInfo(), AdMobInterstitialAd.this));
            }
        });
    }

    @Override
    public boolean isAdReady() {
        // Ready means loaded and not yet shown; after one successful show() call this returns
        // false.
        return mInterstitialAd != null && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The callback is attached before show() so that no full-screen event from this
            // showing is missed.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdLog.debug(TAG, "#onAdDismiss spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdLog.debug(TAG, "#onAdFailedToShow spotId:" + mSpotId);
                    // A show failure reaches listeners as IMPRESSION_ERROR, and hasShown is
                    // already true by then, so the ad does not count as ready again.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    // The SDK impression is only logged; listeners get IMPRESSION from
                    // onAdShowedFullScreenContent instead.
                    AdLog.debug(TAG, "#onAdImpression spotId:" + mSpotId);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    AdLog.debug(TAG, "#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }
            });
            // The ad is shown over whichever activity the provider reports as on top, not the
            // context given at construction.
            mInterstitialAd.show(TopActivityProvider.getInstance().getTopActivity());
            // Marked as shown straight after the call, whether the later callbacks report success
            // or failure.
            hasShown = true;
        } else {
            // Calling show() before a load completes only logs a warning, and no listener action
            // fires.
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
