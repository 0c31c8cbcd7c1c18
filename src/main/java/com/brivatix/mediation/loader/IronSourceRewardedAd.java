/*
 * Adapts IronSource demand-only rewarded video to the app's InterstitialAdapter, reporting its
 * format as REWARDED_AD while passing InterstitialAdResult objects to onAdLoaded. A load is
 * refused with error 5001 while any id this instance has requested still has a video available.
 * Otherwise the spot id is recorded, a listener is registered with IronSourceListenerRouter, and
 * the SDK loads against the top activity. The success callback stores the loaded id; failure
 * clears it and reports a mapped error. The reward callback becomes AD_ACTION_COMPLETE, and show
 * plays the video only while isAdReady holds.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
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

public class IronSourceRewardedAd extends BaseIronSourceAd implements InterstitialAdapter {
    private static final String TAG = "IronSource.RewardedAd";

    /**
     * Spot ids this instance has requested. Entries are added on each load and never removed in
     * this class, and a duplicate id is stored once.
     */
    private final Set<String> requestedIdList = new HashSet<>();
    /**
     * Set on load success and cleared on load failure; null means there is nothing to show.
     */
    private String mRewardedLoadedId;

    public IronSourceRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public void doStartLoadAd() {
        AdLog.info(TAG, "#startLoad spotId:" + getSpotId());
        // The same guard applies to every id ever requested here, not just the current one, so one
        // available video blocks any new load.
        for (String it : requestedIdList) {
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(it)) {
                AdLog.info(TAG, getSpotId() + "#doStartLoad: Return with cache " + it);
                onAdLoadError(new AdError(5001, "Cannot load because show is in progress"));
                return;
            }
        }
        requestedIdList.add(getSpotId());

        // The listener is registered under mSpotId before the SDK load call, so callbacks for this
        // id already have a target.
        initListeners();
        IronSource.loadISDemandOnlyRewardedVideo(TopActivityProvider.getInstance().getTopActivity(), getSpotId());
    }

    private void initListeners() {
        // Each load registers this instance's listener under its spot id; the SDK's one listener
        // hands each callback to the listener of the spot id it names.
        IronSourceListenerRouter.setRewardedVideoListener(mSpotId, new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadSuccess(String spotId) {
                AdLog.error(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // Records this instance's id; the router dispatched this callback because its
                // spotId matched that id.
                mRewardedLoadedId = mSpotId;
                onAdLoaded(new InterstitialAdResult(getAdInfo(), IronSourceRewardedAd.this));
            }

            @Override
            public void onRewardedVideoAdRewarded(String spotId) {
                AdLog.info(TAG, "#onRewardedVideoAdRewarded spotId:" + mSpotId);
                // A granted reward is passed on as the completion action; no reward amount reaches
                // the listener.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }

            @Override
            public void onRewardedVideoAdOpened(String spotId) {
                AdLog.info(TAG, "#onRewardedVideoAdOpened spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String spotId, IronSourceError ironSourceError) {
                AdLog.error(TAG, "#onRewardedVideoAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration() +
                        ", error:" + ironSourceError.toString());
                // Clearing the id turns isAdReady false until a later load succeeds.
                mRewardedLoadedId = null;
                onAdLoadError(parseToSanError(ironSourceError));
            }

            @Override
            public void onRewardedVideoAdClosed(String spotId) {
                AdLog.info(TAG, "#onRewardedVideoAdClosed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onRewardedVideoAdClicked(String spotId) {
                AdLog.info(TAG, "#onRewardedVideoAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }


            @Override
            public void onRewardedVideoAdShowFailed(String spotId, IronSourceError ironSourceError) {
                AdLog.info(TAG, "#onRewardedVideoAdShowFailed spotId:" + mSpotId);
                // A show failure only notifies the listener and leaves mRewardedLoadedId set, so
                // isAdReady falls back on the SDK's availability check.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // Needs a stored id that the SDK still reports as available. For example, after a failed
        // load the id is null, so the result is false and the SDK is not queried.
        return !TextUtils.isEmpty(mRewardedLoadedId) && IronSource.isISDemandOnlyRewardedVideoAvailable(mRewardedLoadedId);
    }

    @Override
    public void show() {
        if (isAdReady()) {
            IronSource.showISDemandOnlyRewardedVideo(mRewardedLoadedId);
        } else {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
