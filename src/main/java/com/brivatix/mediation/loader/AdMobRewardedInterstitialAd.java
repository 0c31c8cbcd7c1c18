/*
 * Wraps an AdMob rewarded interstitial ad for the mediation layer's interstitial adapter contract.
 * doStartLoadAd queues startLoad as a UiTask through TaskExecutor. startLoad loads against the top
 * activity when there is one, or else the adapter's context, and its callback either stores the ad
 * and reports an InterstitialAdResult, or clears it and reports a converted error. show wires
 * AdMob full-screen events to IAdListener actions, shows the stored ad on the top activity and
 * then drops the reference, so each stored ad is displayed once. Rewards arrive as
 * AD_ACTION_COMPLETE.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdLog;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.TopActivityProvider;
import app.ads.core.adapter.InterstitialAdResult;
import app.ads.core.adapter.InterstitialAdapter;

public class AdMobRewardedInterstitialAd extends BaseAdMobAd implements InterstitialAdapter {

    private static final String TAG = "AdMob.RewardedItl";
    /**
     * This is the only readiness state: the load callback writes it, and both a failed load and
     * show set it back to null.
     */
    private RewardedInterstitialAd mRewardedInterstitialAd;
    public AdMobRewardedInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Called from the reward listener given to show; the RewardItem is received, but its amount
     * and type are not used.
     */
    private void onUserEarnedReward(RewardItem rewardItem) {
        AdLog.debug(TAG, "#onUserEarnedReward spotId:" + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
    }

    private void startLoad() {
        AdLog.debug(TAG, "#startLoad spotId:" + mSpotId);
        RewardedInterstitialAdLoadCallback callback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd interstitialAd) {
                AdLog.info(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mRewardedInterstitialAd = interstitialAd;
                // The explicit outer reference selects the adapter's onAdLoaded, since the
                // unqualified name here would mean this callback's own method.
                AdMobRewardedInterstitialAd.this.onAdLoaded(new InterstitialAdResult(getAdInfo(), AdMobRewardedInterstitialAd.this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdLog.info(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                // Clearing on failure keeps isAdReady false, even if an ad from an earlier load
                // was still held.
                mRewardedInterstitialAd = null;
                onAdLoadError(parseToSanError(loadAdError));
            }
        };
        // When getTopActivity returns null, as with no activity on top, the load falls back to
        // getContext().
        Context context = TopActivityProvider.getInstance().getTopActivity();
        RewardedInterstitialAd.load(context != null ? context : getContext(), mSpotId, getAdRequest(), callback);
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
        return AdFormat.REWARDED_INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        // Readiness depends only on a stored ad. show() clears it, so it turns false after a
        // display until a new ad loads.
        return mRewardedInterstitialAd != null;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Registered before show so the display events for this ad reach the adapter.
            // onAdImpression only logs; the impression action comes from
            // onAdShowedFullScreenContent.
            mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    AdLog.debug(TAG, "#onAdDismiss spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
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
                    AdLog.debug(TAG, "#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }
            });
            // The ad is shown on the activity TopActivityProvider reports at this moment, and each
            // reward callback goes to onUserEarnedReward.
            mRewardedInterstitialAd.show(TopActivityProvider.getInstance().getTopActivity(), rewardItem -> onUserEarnedReward(rewardItem));
            // Dropped right after show is called, so a second show logs a warning instead of
            // replaying the same ad. The callback already set on the ad still delivers later
            // dismiss and reward events.
            mRewardedInterstitialAd = null;
        } else {
            Log.w(TAG, "The rewarded interstitial ad wasn't ready yet.");
        }
    }
}
