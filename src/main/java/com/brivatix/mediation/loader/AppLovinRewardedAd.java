/*
 * Adapts an AppLovin incentivized interstitial to the mediation layer's interstitial adapter
 * contract, reported as the rewarded format. The base class initializes AppLovin and then calls
 * doStartLoadAd, which creates and preloads the ad. The preload listener reports success as an
 * InterstitialAdResult wrapping this object, or failure through the base class's code mapping.
 * show then plays the ad and turns AppLovin display, click and reward callbacks into ad actions
 * for the listener.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdLog;
import app.ads.core.adapter.InterstitialAdResult;
import app.ads.core.adapter.InterstitialAdapter;

import java.util.Map;

public class AppLovinRewardedAd extends BaseAppLovinAd implements InterstitialAdapter {

    private static final String TAG = "AppLovin.RewardedAd";

    private AppLovinIncentivizedInterstitial mRewarded;
    /**
     * Set at the end of every show call, whether or not the ad was ready, and never cleared in
     * this class. After that, isAdReady stays false, so each instance shows at most once.
     */
    private boolean hasShown;

    public AppLovinRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Reached only from the click listener passed to show; it reports CLICKED to the listener.
     */
    private void onAdClicked(AppLovinAd ad) {
        AdLog.debug(TAG, "#adClicked spotId:" + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
    }

    @Override
    public void doStartLoadAd() {
        AdLog.debug(TAG, "#startLoad spotId:" + mSpotId);
        // A new interstitial is created on every load and replaces any earlier one. The top
        // activity is used when there is one, otherwise the stored context. The spot id is the
        // AppLovin zone.
        mRewarded = AppLovinIncentivizedInterstitial.create(mSpotId, AppLovinSdk.getInstance(getActivityContext()));
        mRewarded.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // The result hands this adapter back to the caller, which later uses isAdReady and
                // show on it; the log line runs after that callback, so the logged duration
                // includes it.
                AppLovinRewardedAd.this.onAdLoaded(new InterstitialAdResult(getAdInfo(), AppLovinRewardedAd.this));
                AdLog.info(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
            }

            @Override
            public void failedToReceiveAd(int code) {
                // Maps the AppLovin code, for example 204 to NO_FILL and any code of 500 or more
                // to SERVER_ERROR.
                AdError adError = parseToSanError(code);
                AppLovinRewardedAd.this.onAdLoadError(adError);
                AdLog.info(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorCode:" + code);
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // Checks the one-shot flag first, then that a load created the interstitial, then
        // AppLovin's own readiness. Before any load, mRewarded is null and this returns false.
        return !hasShown && mRewarded != null && mRewarded.isAdReadyToDisplay();
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Four listeners are passed: reward, video playback, display and click. Only some of
            // their callbacks produce ad actions.
            mRewarded.show(getActivityContext(), new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
                    AdLog.debug(TAG, "#userRewardVerified spotId:" + mSpotId);
                    // Only a verified reward reports COMPLETE; the over-quota, rejected,
                    // failed-validation and declined callbacks below only log.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }

                @Override
                public void userOverQuota(AppLovinAd ad, Map<String, String> map) {
                    AdLog.debug(TAG, "#userOverQuota spotId:" + mSpotId);
                }

                @Override
                public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
                    AdLog.debug(TAG, "#userRewardRejected spotId:" + mSpotId);
                }

                @Override
                public void validationRequestFailed(AppLovinAd ad, int i) {
                    AdLog.debug(TAG, "#validationRequestFailed spotId:" + mSpotId);
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd ad) {
                    AdLog.debug(TAG, "#userDeclinedToViewAd spotId:" + mSpotId);
                }
            }, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    // Playback start and end are only logged; the impression comes from
                    // adDisplayed instead.
                    AdLog.debug(TAG, "#videoPlaybackBegan spotId:" + mSpotId);
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double v, boolean b) {
                    AdLog.debug(TAG, "#videoPlaybackEnded spotId:" + mSpotId);
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    AdLog.debug(TAG, "#adDisplayed spotId:" + mSpotId);
                    // Display and hide are the only callbacks that map to IMPRESSION and CLOSED.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    AdLog.debug(TAG, "#adHidden spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                }
            }, new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    onAdClicked(ad);
                }
            });
        } else {
            // Nothing reaches the ad listener on this path, only an Android warning log.
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
        hasShown = true;
    }

}
