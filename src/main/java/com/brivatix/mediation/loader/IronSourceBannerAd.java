/*
 * Loads an IronSource banner for the spot id and exposes it as the view of a banner adapter. The
 * base class's load calls doStartLoadAd, which posts startLoad as a UI task. startLoad needs the
 * front activity; it creates a standard-size banner, attaches a listener and starts the load. The
 * listener stores the banner only on success, clears it on failure and turns click, present and
 * dismiss callbacks into ad actions. isAdReady and getAdView both read that stored banner.
 */
package com.brivatix.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdConfig;
import app.ads.AdLog;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.TopActivityProvider;
import app.ads.core.adapter.BannerAdResult;
import app.ads.core.adapter.BannerAdapter;

public class IronSourceBannerAd extends BaseIronSourceAd implements BannerAdapter {

    private static final String TAG = "IronSource.BannerAd";

    /**
     * Set only in onBannerAdLoaded and cleared on a failed load, so it is null before any
     * successful load.
     */
    private IronSourceBannerLayout mBannerView;

    public IronSourceBannerAd(Context context, String spotId) {
        super(context, spotId);
    }


    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    /**
     * Returns the configuration from the ad info; the banner created in startLoad uses the fixed
     * BANNER size regardless of it.
     */
    public AdConfig getAdSize() {
        return getAdInfo().getAdConfig();
    }

    @Override
    public View getAdView() {
        // Null until a load succeeds; isAdReady reports exactly that condition.
        return mBannerView;
    }

    @Override
    public boolean isAdReady() {
        return mBannerView != null;
    }

    private void startLoad() {
        AdLog.debug(TAG, "#startLoad spotId:" + getSpotId());
        // A banner needs the activity in front; without one the load fails with PARAMETER_ERROR.
        Activity activity = TopActivityProvider.getInstance().getTopActivity();
        if (activity == null) {
            AdLog.error(TAG, "#onAdLoadError spotId:" + getSpotId() + ", error:activity is null");
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }
        // The layout is kept in a local and published to mBannerView only from the success
        // callback, so isAdReady stays false while loading.
        final IronSourceBannerLayout bw = IronSource.createBanner(activity, ISBannerSize.BANNER);
        bw.setBannerListener(new BannerListener() {

            @Override
            public void onBannerAdClicked() {
                AdLog.debug(TAG, "#onBannerClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            // Leaving the application is reported as CLICKED, the same action as a direct click.
            @Override
            public void onBannerAdLeftApplication() {
                AdLog.debug(TAG, "#onBannerAdLeftApplication spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                AdLog.info(TAG, "#onBannerFailed spotId:" + getSpotId() + ", duration:" + getLoadDuration() + ", error:" + ironSourceError.toString());
                // Clearing the field also drops any banner from an earlier successful load on this
                // instance.
                mBannerView = null;
                onAdLoadError(IronSourceBannerAd.this.parseToSanError(ironSourceError));
            }

            @Override
            public void onBannerAdLoaded() {
                AdLog.info(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                mBannerView = bw;
                IronSourceBannerAd.this.onAdLoaded(new BannerAdResult(getAdInfo(), IronSourceBannerAd.this));
            }

            @Override
            public void onBannerAdScreenDismissed() {
                AdLog.debug(TAG, "#onBannerDismissed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onBannerAdScreenPresented() {
                AdLog.debug(TAG, "#onBannerPresented spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }
        });
        // The listener is attached before the load starts, so the load's callbacks reach this
        // adapter.
        IronSource.loadBanner(bw, getSpotId());
    }

    @Override
    public void doStartLoadAd() {
        // Banner creation and the load both happen inside this UI task.
        TaskExecutor.getInstance().submit(new Task2.UiTask() {

            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });

    }

}
