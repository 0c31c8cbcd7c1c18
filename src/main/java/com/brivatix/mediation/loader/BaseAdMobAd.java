/*
 * Base for AdMob-backed adapters: it builds ad requests, initializes AdMob before each load and
 * maps AdMob load errors to the SDK's AdError values. load runs the superclass bookkeeping, then
 * initializes AdMob through the helper in a UI task, using the top activity or else the stored
 * context. A finished initialization calls the subclass's doStartLoadAd. A failed one reports a
 * load error with code 5001 and the helper's message.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.brivatix.ads.AdError;
import com.brivatix.mediation.helper.AdMobHelper;

import app.ads.TopActivityProvider;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.AdItem;
import app.sdk.ads.adapter.InitListener;
import app.sdk.ads.adapter.AdLoadCallback2;
import app.config.SdkConfig;

/**
 * Implementation when calling AdMob native SDK
 */
public abstract class BaseAdMobAd extends AdLoadCallback2 {

    public static final String NETWORK_ID = "AdMob";

    public BaseAdMobAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    public AdRequest getAdRequest() {
        AdRequest adRequest;
        // When SdkConfig is ready, a plain request is built; otherwise the npa extra is attached
        // for the AdMob adapter class.
        if (SdkConfig.isReady()) {
            adRequest = new AdRequest.Builder().build();
        } else {
            // Request non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        return adRequest;
    }

    @Override
    public void load(final AdItem adItem) {
        super.load(adItem);
        // Initialization, and with it the subclass's load start, is submitted to the executor as a
        // UI task.
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            @Override
            public void callBackOnUIThread() {
                tryInitializeAdNetWork();
            }
        });
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public String getNetworkId() {
        return NETWORK_ID;
    }

    public AdError parseToSanError(LoadAdError loadAdError) {
        int errorCode = loadAdError.getCode();
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR: // 0
                return AdError.INTERNAL_ERROR;
            // An invalid request is reported as UNKNOWN_ERROR, not as a parameter error.
            case AdRequest.ERROR_CODE_INVALID_REQUEST: // 1
                return AdError.UNKNOWN_ERROR;
            case AdRequest.ERROR_CODE_NETWORK_ERROR: // 2
                return AdError.NETWORK_ERROR;
            case AdRequest.ERROR_CODE_NO_FILL: // 3
                return AdError.NO_FILL;
            default:
                break;
        }
        // Codes outside the four cases keep AdMob's own message under code 5001.
        return new AdError(5001, loadAdError.getMessage());
    }

    public void tryInitializeAdNetWork() {
        // Prefers the activity in front, falling back to the stored context when there is none.
        Context ctx = TopActivityProvider.getInstance().getTopActivity();
        if (ctx == null) {
            ctx = getContext();
        }

        AdMobHelper.initialize(ctx, new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String message) {
                onAdLoadError(new AdError(5001, message));
            }
        });
    }

    public abstract void doStartLoadAd();

}
