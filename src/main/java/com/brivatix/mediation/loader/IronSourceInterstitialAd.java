/*
 * Adapts IronSource demand-only interstitials to the app's InterstitialAdapter. doStartLoadAd
 * refuses to start while any spot id this instance has requested still has a ready ad; otherwise
 * it records the id, registers a listener with IronSourceListenerRouter and asks the SDK to load
 * against the top activity. The ready callback stores the loaded id and reports a result wrapping
 * this adapter, and a load failure clears it and reports a mapped error. Open, click, close and
 * show failure become ad actions. show forwards to the SDK only while isAdReady holds.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.mediation.helper.IronSourceListenerRouter;

import app.ads.AdLog;
import app.ads.TopActivityProvider;
import app.ads.core.adapter.InterstitialAdResult;
import app.ads.core.adapter.InterstitialAdapter;

import java.util.HashSet;
import java.util.Set;

public class IronSourceInterstitialAd extends BaseIronSourceAd implements InterstitialAdapter {
    private static final String TAG = "IronSource.Interstitial";

    /**
     * Spot ids this instance has asked IronSource to load. Being a set, reloading the same id adds
     * nothing, and nothing in this class removes entries.
     */
    private final Set<String> mRequestedIdList = new HashSet<>();
    /**
     * The spot id whose ad the SDK reported ready, or null before success and after a load
     * failure; isAdReady and show read it.
     */
    private String mInterstitialLoadedId;

    public IronSourceInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public void doStartLoadAd() {
        AdLog.info(TAG, "#startLoad spotId:" + mSpotId);
        // For example, after spot A has loaded but before it is shown, a second doStartLoadAd
        // reports error 5001 instead of asking the SDK again.
        for (String it : mRequestedIdList) {
            if (IronSource.isISDemandOnlyInterstitialReady(it)) {
                AdLog.info(TAG, "#doStartLoad: Return with cache " + it);
                onAdLoadError(new AdError(5001, "Cannot load because show is in progress"));
                return;
            }
        }
        mRequestedIdList.add(mSpotId);

        // Registered before the load call, so the router already holds this listener when the
        // SDK's callbacks arrive.
        initListeners();
        IronSource.loadISDemandOnlyInterstitial(TopActivityProvider.getInstance().getTopActivity(), mSpotId);
    }

    private void initListeners() {
        // Each load registers this instance's listener under its spot id; the SDK's one listener
        // hands each callback to the listener of the spot id it names.
        IronSourceListenerRouter.setInterstitialListener(mSpotId, new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String spotId) {
                AdLog.error(TAG, "#onInterstitialAdReady spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // Stores this instance's own id; the router has already matched it to the
                // callback's spotId.
                mInterstitialLoadedId = mSpotId;
                onAdLoaded(new InterstitialAdResult(getAdInfo(), IronSourceInterstitialAd.this));
            }

            @Override
            public void onInterstitialAdLoadFailed(String spotId, IronSourceError ironSourceError) {
                AdLog.error(TAG, "#onInterstitialAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration() +
                        ", error:" + ironSourceError.toString());
                // Clearing the id makes isAdReady false, so show will not call the SDK for a
                // failed load.
                mInterstitialLoadedId = null;
                onAdLoadError(parseToSanError(ironSourceError));
            }

            @Override
            public void onInterstitialAdOpened(String spotId) {
                AdLog.info(TAG, "#onInterstitialAdOpened spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onInterstitialAdClicked(String spotId) {
                AdLog.info(TAG, "#onInterstitialAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onInterstitialAdClosed(String spotId) {
                AdLog.info(TAG, "#onInterstitialAdClosed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onInterstitialAdShowFailed(String spotId, IronSourceError ironSourceError) {
                AdLog.info(TAG, "#onInterstitialAdShowFailed spotId:" + mSpotId);
                // mInterstitialLoadedId is left as it was, so readiness after a failed show
                // depends on the SDK's ready check alone.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        // Both checks must pass. TextUtils.isEmpty covers null and "", and the SDK call confirms
        // that the stored id still has an ad ready.
        return !TextUtils.isEmpty(mInterstitialLoadedId) && IronSource.isISDemandOnlyInterstitialReady(mInterstitialLoadedId);
    }

    @Override
    public void show() {
        if (isAdReady()) {
            IronSource.showISDemandOnlyInterstitial(mInterstitialLoadedId);
        } else {
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
