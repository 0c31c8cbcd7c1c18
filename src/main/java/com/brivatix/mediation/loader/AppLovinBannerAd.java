/*
 * Loads an AppLovin banner view and exposes it to the mediation layer once a load succeeds.
 * doStartLoadAd queues startLoad as a UiTask. startLoad rejects any other configured size, or else
 * builds an AppLovinAdView on the activity context, attaches load, display, click and view-event
 * listeners, and calls loadNextAd. The load listener either publishes the view into mAdView and
 * reports a BannerAdResult, or clears mAdView and reports a converted error code. Display, hide,
 * click and display-failure events become IAdListener actions.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdConfig;
import app.ads.AdLog;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.core.adapter.BannerAdapter;
import app.ads.core.adapter.BannerAdResult;

/**
 * Adapts an AppLovin banner view to the banner adapter contract. Only AdConfig.BANNER_320X50 is
 * accepted, and a view is returned only after a successful load.
 */
public class AppLovinBannerAd extends BaseAppLovinAd implements BannerAdapter {

    /**
     * Holds a view only after its adReceived has fired; getAdView and isAdReady both read it, so a
     * view is not exposed before an ad has arrived.
     */
    private AppLovinAdView mAdView;
    private static final String TAG = "AppLovin.BannerAd";

    public AppLovinBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    private void startLoad() {
        AdLog.debug(TAG, "#startLoad spotId:" + getSpotId());
        // banner size must be 320x50 for AppLovin
        if (!AdConfig.BANNER_320X50.equals(getAdSize())) {
            AdLog.error(TAG, "AppLovin only support 320x50 size.");
            // Returns before any view is built, so mAdView keeps whatever it held from an earlier
            // load.
            onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
            return;
        }
        // A new view is made on every load; it stays in a local and is only copied into mAdView
        // from adReceived.
        final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, mSpotId, getActivityContext());
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                AdLog.info(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // The captured local is published here, so getAdView returns the same view whose
                // listeners are set below.
                mAdView = adView;
                onAdLoaded(new BannerAdResult(getAdInfo(), AppLovinBannerAd.this));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLog.info(TAG, "#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorCode:" + errorCode);
                // null it on load error
                mAdView = null;
                // The int code from AppLovin is passed through parseToSanError before it reaches
                // onAdLoadError.
                onAdLoadError(parseToSanError(errorCode));
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd ad) {
                AdLog.debug(TAG, "#adDisplayed spotId:" + mSpotId);
                // Impressions are counted from AppLovin's adDisplayed, and adHidden below is
                // reported as CLOSED.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                AdLog.debug(TAG, "#adHidden spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        });
        // Clicks go through onAdClicked, which sends AD_ACTION_CLICKED.
        adView.setAdClickListener(ad -> onAdClicked(ad));

        // Opening and closing fullscreen and leaving the app are only logged; in this listener,
        // only adFailedToDisplay produces an action.
        adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(final AppLovinAd ad, AppLovinAdView view) {
                AdLog.debug(TAG, "#adOpenedFullscreen spotId:" + mSpotId);
            }

            @Override
            public void adClosedFullscreen(final AppLovinAd ad, AppLovinAdView view) {
                AdLog.debug(TAG, "#adClosedFullscreen spotId:" + mSpotId);
            }

            @Override
            public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                AdLog.debug(TAG, "#adFailedToDisplay spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void adLeftApplication(final AppLovinAd ad, AppLovinAdView view) {
                AdLog.debug(TAG, "#adLeftApplication spotId:" + mSpotId);
            }
        });

        // Called after every listener is attached, so the listeners are in place before the load
        // starts.
        adView.loadNextAd();
    }

    private void onAdClicked(AppLovinAd appLovinAd) {
        AdLog.debug(TAG, "#onAdClicked spotId:" + mSpotId);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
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
        return AdFormat.BANNER;
    }

    /**
     * Reads the configured size from the ad info; startLoad compares it with
     * AdConfig.BANNER_320X50 through equals.
     */
    public AdConfig getAdSize() {
        return getAdInfo().getAdConfig();
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public boolean isAdReady() {
        // Becomes true on the first successful load and false after a failed one; an unsupported
        // size leaves it unchanged.
        return mAdView != null;
    }
}
