/*
 * Loads and shows Mintegral interstitial videos through the app's InterstitialAdapter.
 * doStartLoadAd fails early with PARAMETER_ERROR when there is no top activity. Otherwise it
 * creates an MBInterstitialVideoHandler for the placement and unit ids, sets a listener, and calls
 * load. The handler is kept and a result is reported only when the video itself has loaded; a
 * video load failure clears the handler. The show, click, completion and close callbacks become ad
 * actions. hasShown lets each instance show at most once.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;

import app.ads.AdLog;
import app.ads.TopActivityProvider;
import app.ads.core.adapter.InterstitialAdResult;
import app.ads.core.adapter.InterstitialAdapter;

public class MintegralInterstitialVideoAd extends BaseMintegralAd implements InterstitialAdapter {
    private static final String TAG = "Mintegral.Interstitial";

    /**
     * Set only on onVideoLoadSuccess and cleared on onVideoLoadFail; isAdReady and show depend on
     * it.
     */
    private MBInterstitialVideoHandler mInterstitialHandler;
    /**
     * Set by show and never reset here, so after one show this instance reports not ready even if
     * a later load succeeds.
     */
    private boolean hasShown;

    public MintegralInterstitialVideoAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public void doStartLoadAd() {
        AdLog.info(TAG, "#startLoad spotId:" + mSpotId);
        // The handler is built from getContext(), but the load still requires a top activity and
        // reports PARAMETER_ERROR without creating a handler when there is none.
        if (TopActivityProvider.getInstance().getTopActivity() == null) {
            AdLog.error(TAG, "#onAdLoadError spotId:" + mSpotId + getLoadDurationLog() + ", error:activity is null");
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }
        MBInterstitialVideoHandler handler = new MBInterstitialVideoHandler(getContext(), getRealPlacementId(mSpotId), getUnitId(mSpotId));
        handler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                // The first success callback only logs. Readiness waits for onVideoLoadSuccess, so
                // a loaded ad whose video is still loading is not reported.
                AdLog.info(TAG, "#onLoadSuccess spotId:" + mSpotId);
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                // The handler is stored before onAdLoaded runs, so isAdReady is already true when
                // the listener hears of the load.
                mInterstitialHandler = handler;
                onAdLoaded(new InterstitialAdResult(getAdInfo(), MintegralInterstitialVideoAd.this));
                AdLog.error(TAG, "#onAdLoaded spotId:" + mSpotId + getLoadDurationLog());
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                // Clearing the handler leaves isAdReady false, even if an earlier load had
                // succeeded.
                mInterstitialHandler = null;
                onAdLoadError(parseToSanError(errorMsg));
                AdLog.error(TAG, "#onInterstitialLoadFail spotId:" + mSpotId + getLoadDurationLog() + ", error:" + errorMsg);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                AdLog.info(TAG, "#onAdShow spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {
                AdLog.info(TAG, "#onShowFail spotId:" + mSpotId);
                // A show failure only notifies the listener; hasShown is already true, so this
                // instance will not retry the show.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                AdLog.info(TAG, "#onVideoAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                AdLog.info(TAG, "#onVideoComplete spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                AdLog.info(TAG, "#onEndcardShow spotId:" + mSpotId);
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                AdLog.info(TAG, "#onAdClose spotId:" + mSpotId);
                // Both close callbacks fire separately. Only this one reports AD_ACTION_CLOSED,
                // and the reward variant below only logs.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                AdLog.info(TAG, "#onAdCloseWithIVReward spotId:" + mSpotId);
            }
        });
        handler.load();
    }

    @Override
    public boolean isAdReady() {
        // For example, after a successful load the result is true; after show is called it stays
        // false for good because hasShown is set.
        return mInterstitialHandler != null && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The flag is set before the SDK call, so a second show on the same instance only logs
            // a warning, even if the first show fails.
            hasShown = true;
            mInterstitialHandler.show();
        } else {
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
