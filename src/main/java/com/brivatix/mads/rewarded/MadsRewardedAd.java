/*
 * Wraps a RewardedLoader so that a rewarded full-screen ad can be driven through the
 * InterstitialAdapter contract. innerLoad creates the loader on first use, attaches a listener
 * that turns loader callbacks into base-class load results or ad actions, then starts loading.
 * isAdReady, show, getAdData and destroy delegate to the loader and return false or null, or do
 * nothing, until innerLoad has run.
 */
package com.brivatix.mads.rewarded;

import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.mads.base.BaseMadsAd;

import app.ads.core.adapter.InterstitialAdResult;
import app.ads.core.adapter.InterstitialAdapter;
import app.ads.fullscreen.base.BaseRewardedLoader;
import app.ads.fullscreen.rewarded.RewardedLoader;

import ads.fullscreen.FullScreenListener;
import ad.AdData2;
import app.log.Logger;

public class MadsRewardedAd extends BaseMadsAd implements InterstitialAdapter {
    private static final String TAG = "Mads.RewardedAd";

    /**
     * Null until the first innerLoad, then kept and reused by later loads.
     */
    private RewardedLoader mRewardedLoader;

    public MadsRewardedAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    @Override
    public void destroy() {
        // Reads the field once; if no load has happened, destroy does nothing. The field keeps its
        // value afterwards.
        BaseRewardedLoader mRewardedLoader = this.mRewardedLoader;
        if (mRewardedLoader != null) {
            mRewardedLoader.destroy();
        }
    }

    @Override
    public AdData2 getAdData() {
        BaseRewardedLoader mRewardedLoader = this.mRewardedLoader;
        return mRewardedLoader != null ? mRewardedLoader.getAdData() : null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public void innerLoad() {
        super.innerLoad();
        // Built only once, so later loads reuse the ad info captured at creation.
        if (mRewardedLoader == null) {
            mRewardedLoader = new RewardedLoader(mContext, getAdInfo());
        }
        // Each innerLoad replaces the listener, so only the latest one receives callbacks.
        mRewardedLoader.setListener(new FullScreenListener() {
            @Override
            public void onAdLoad() {
                Logger.info(TAG, "#onRewardedVideoAdLoaded");
                // Passes this adapter as the result, letting the receiver later call show on it.
                onAdLoaded(new InterstitialAdResult(getAdInfo(), MadsRewardedAd.this));
            }

            @Override
            public void onAdShow() {
                Logger.info(TAG, "#onRewardedVideoAdShown");
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdError(AdError adError) {
                Logger.info(TAG, "#onRewardedVideoAdFailed ,error:" + adError.getErrorMessage());
                // The outer-class qualifier is needed because this listener also declares
                // onAdLoadError. Without it, the call would resolve to the listener's own method.
                MadsRewardedAd.this.onAdLoadError(adError);
            }

            @Override
            public void onAdLoadError(AdError adError) {
                Logger.info(TAG, "#onRewardedVideoAdShowError:" + adError.getErrorMessage());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void onAdClose() {
                Logger.info(TAG, "#onRewardedVideoAdClose");
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onAdClick() {
                Logger.info(TAG, "#onRewardedVideoAdClicked");
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdSkip() {
                // A skip is only logged; no ad action is notified.
                Logger.info(TAG, "#onRewardedVideoAdSkipped");
            }

            @Override
            public void onAdComplete() {
                Logger.info(TAG, "#onUserEarnedReward");
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }
        });
        // Loading starts after the listener is set, so early callbacks are not missed.
        mRewardedLoader.load();
        Logger.info(TAG, "#innerLoad()");
    }

    @Override
    public boolean isAdReady() {
        return mRewardedLoader != null && mRewardedLoader.isAdReady();
    }

    @Override
    public void show() {
        Logger.info(TAG, "#show() isAdReady = " + isAdReady() + ", mSpotId = " + mSpotId);
        // When the ad is not ready, show returns without doing anything or reporting an error.
        if (isAdReady()) {
            mRewardedLoader.show();
        }
    }
}
