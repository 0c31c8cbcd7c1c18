/*
 * Loads an AppLovin interstitial by zone id and shows it through a freshly built interstitial
 * dialog. doStartLoadAd asks the AppLovin ad service for the next ad in the zone. Its listener
 * either stores the ad and reports an InterstitialAdResult, or clears it and reports a converted
 * error code. show builds a dialog whose listeners map display, hide and click to IAdListener
 * actions, then renders the stored ad in it. The stored ad stays in mInterstitialAd after show, so
 * isAdReady remains true until a later load fails.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdLog;
import app.ads.core.adapter.InterstitialAdResult;
import app.ads.core.adapter.InterstitialAdapter;

public class AppLovinInterstitialAd extends BaseAppLovinAd implements InterstitialAdapter {

    private static final String TAG = "AppLovin.Interstitial";
    /**
     * Written only by the load listener; show reads it without clearing it.
     */
    private AppLovinAd mInterstitialAd;

    public AppLovinInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public void doStartLoadAd() {
        AdLog.debug(TAG, "#startLoad spotId:" + mSpotId);
        // This is not posted to the UI thread, so the load request is issued on whichever thread
        // calls doStartLoadAd. The spot id is the AppLovin zone.
        AppLovinSdk.getInstance(getActivityContext()).getAdService().loadNextAdForZoneId(mSpotId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                AdLog.info(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mInterstitialAd = appLovinAd;
                onAdLoaded(new InterstitialAdResult(getAdInfo(), AppLovinInterstitialAd.this));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLog.info(TAG, "#onAdError spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorCode:" + errorCode);
                // Clearing on failure makes isAdReady false, even when an ad from a previous load
                // was held.
                mInterstitialAd = null;
                onAdLoadError(parseToSanError(errorCode));
            }
        });
    }

    /**
     * Click handler attached to each dialog by createAppLovinInterstitialAdDialog.
     */
    private void onAdClick(AppLovinAd appLovinAd) {
        AdLog.debug(TAG, "#onAdClick spotId:" + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
    }

    @NonNull
    private AppLovinInterstitialAdDialog createAppLovinInterstitialAdDialog() {
        // Both the SDK instance and the dialog use getActivityContext. A new dialog is built on
        // every show, so its listeners are attached fresh each time.
        AppLovinInterstitialAdDialog interstitialAdDialog = com.applovin.adview.AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getActivityContext()), getActivityContext());
        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                AdLog.debug(TAG, "#onAdShowed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void adHidden(final AppLovinAd ad) {
                AdLog.debug(TAG, "#onAdDismiss spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        });

        interstitialAdDialog.setAdClickListener(ad -> onAdClick(ad));

        // Video start and end are only logged; percentViewed and fullyWatched are not used, so no
        // completion action is sent.
        interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(final AppLovinAd ad) {
                AdLog.debug(TAG, "#videoPlaybackBegan spotId:" + mSpotId);
            }

            @Override
            public void videoPlaybackEnded(final AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                AdLog.debug(TAG, "#videoPlaybackEnded spotId:" + mSpotId);
            }
        });
        return interstitialAdDialog;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialAd != null;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The dialog is created only after the readiness check passes, and showAndRender then
            // displays the stored ad in it.
            AppLovinInterstitialAdDialog interstitialAdDialog = createAppLovinInterstitialAdDialog();
            interstitialAdDialog.showAndRender(mInterstitialAd);
        } else {
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

}
