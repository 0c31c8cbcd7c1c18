/*
 * Wraps an AdMob rewarded ad so the mediation layer can drive it through the interstitial adapter
 * contract. doStartLoadAd hands startLoad to TaskExecutor as a UiTask, and startLoad asks
 * RewardedAd.load for the spot id. The load callback either stores the ad and reports an
 * InterstitialAdResult, or clears it and reports a converted error. show attaches a full-screen
 * callback that maps AdMob display events to IAdListener actions, shows the ad on the top activity
 * and sets hasShown, so isAdReady stays false afterward for this instance. Reward grants are
 * reported as AD_ACTION_COMPLETE.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdLog;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.TopActivityProvider;
import app.ads.core.adapter.InterstitialAdResult;
import app.ads.core.adapter.InterstitialAdapter;

public class AdMobRewardedAd extends BaseAdMobAd implements InterstitialAdapter {

    private static final String TAG = "AdMob.Rewarded";
    /**
     * Set only by a successful load and cleared by a failed one; show reads it but does not clear
     * it.
     */
    private RewardedAd mRewardedAd;

    /**
     * Flips to true once show has passed the readiness check, and nothing in this class resets it,
     * so an instance displays at most one ad.
     */
    private boolean hasShown;

    public AdMobRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Runs from the reward listener passed to show; the reward amount and type are not read, and
     * only the COMPLETE action is sent.
     */
    private void onUserEarnedReward(RewardItem rewardItem) {
        AdLog.debug(TAG, "#onUserEarnedReward spotId:" + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
    }

    private void startLoad() {
        AdLog.debug(TAG, "#startLoad spotId:" + mSpotId);
        RewardedAd.load(getContext(), mSpotId, getAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdLog.info(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                // Clearing the field keeps isAdReady false after a failed load, even if an earlier
                // ad was stored.
                mRewardedAd = null;
                onAdLoadError(parseToSanError(loadAdError));
            }


            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                AdLog.info(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mRewardedAd = ad;
                // Qualified with AdMobRewardedAd.this because, inside the callback, an unqualified
                // onAdLoaded would resolve to the callback's own method rather than the adapter's.
                AdMobRewardedAd.this.onAdLoaded(new InterstitialAdResult(getAdInfo(), AdMobRewardedAd.this));
            }
        });
    }

    @Override
    public void doStartLoadAd() {
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // True only between a successful load and the first show; a failed load also makes it
        // false by clearing the ad.
        return !hasShown && mRewardedAd != null;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The callback is set before show so that the events of this display reach it.
            // Impressions are only logged, and AD_ACTION_IMPRESSION is sent from
            // onAdShowedFullScreenContent instead.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AdLog.debug(TAG, "#onAdImpression spotId:" + mSpotId);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    AdLog.debug(TAG, "#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }
            });
            // The ad is shown on whatever activity TopActivityProvider reports as top at this
            // moment, and the lambda routes each reward to onUserEarnedReward.
            mRewardedAd.show(TopActivityProvider.getInstance().getTopActivity(), rewardItem -> onUserEarnedReward(rewardItem));
            // Set after show returns, so a later call to show is refused with a warning, even when
            // this display failed.
            hasShown = true;
        } else {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
