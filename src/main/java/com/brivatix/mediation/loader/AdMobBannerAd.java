/*
 * Loads an AdMob banner on the UI thread and exposes it through the BannerAdapter interface.
 * doStartLoadAd posts startLoad to the UI thread, which builds an AdView sized from the ad config
 * and starts the request. The view is stored in mAdView only after the SDK reports a fill, and it
 * is cleared on failure, so isAdReady and getAdView both depend on that one field. Listener
 * callbacks turn SDK events into the base class hooks notifyAdAction, onAdLoaded and
 * onAdLoadError.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdConfig;
import app.ads.AdLog;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.core.adapter.BannerAdapter;
import app.ads.core.adapter.BannerAdResult;

public class AdMobBannerAd
        extends BaseAdMobAd
        implements BannerAdapter {

    private static final String TAG = "AdMob.BannerAd";

    /**
     * Set only in onAdLoaded and nulled in onAdFailedToLoad; a non-null value is what makes the
     * banner count as ready.
     */
    private AdView mAdView;

    public AdMobBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public void doStartLoadAd() {
        // AdView has to be created and loaded on the UI thread
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        AdLog.debug(TAG, "#startLoad spotId:" + getSpotId());
        // A fresh AdView is built on every load, and it replaces the stored one only when its own
        // onAdLoaded fires.
        AdView adView = new AdView(getContext());
        adView.setAdUnitId(getSpotId());
        adView.setAdSize(getAdMobAdSize());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                // A click is only logged here; listeners receive the click action from onAdOpened
                // below.
                AdLog.debug(TAG, "#onAdClicked spotId:" + getSpotId());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                AdLog.debug(TAG, "#onAdClosed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                AdLog.info(TAG, "#onAdFailedToLoad spotId:" + getSpotId()
                        + ", duration:" + getLoadDuration()
                        + ", error:" + loadAdError.getMessage());
                // Dropping the view on failure makes isAdReady false even if an earlier load had
                // succeeded.
                mAdView = null;
                onAdLoadError(parseToSanError(loadAdError));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                AdLog.debug(TAG, "#onAdImpression spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                AdLog.info(TAG, "#onAdLoaded spotId:" + getSpotId()
                        + ", duration:" + getLoadDuration());
                // The view is published only here, after the SDK confirms a fill, so getAdView
                // never returns an AdView that has not loaded.
                mAdView = adView;
                AdMobBannerAd.this.onAdLoaded(new BannerAdResult(getAdInfo(), AdMobBannerAd.this));
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                AdLog.debug(TAG, "#onAdOpened spotId:" + getSpotId());
                // Opening the ad is reported to listeners as a click.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }
        });
        adView.loadAd(getAdRequest());
    }

    /**
     * A configured height of exactly 250 selects the 300x250 medium rectangle; any other height,
     * for example 50 or 90, falls back to the standard banner size.
     */
    private AdSize getAdMobAdSize() {
        if (getAdInfo().getAdConfig().getHeight() == 250) {
            return AdSize.MEDIUM_RECTANGLE;
        }
        return AdSize.BANNER;
    }

    /**
     * Despite the name, returns the AdConfig from the ad info, not the AdMob size computed by
     * getAdMobAdSize.
     */
    public AdConfig getAdSize() {
        return getAdInfo().getAdConfig();
    }

    @Override
    public View getAdView() {
        // Returns null until a load has succeeded, and again after a later load fails.
        if (isAdReady()) {
            return mAdView;
        }
        return null;
    }

    @Override
    public boolean isAdReady() {
        return mAdView != null;
    }
}
