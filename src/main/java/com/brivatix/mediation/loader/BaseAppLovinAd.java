/*
 * Base for AppLovin-backed adapters. load runs the superclass bookkeeping, initializes AppLovin
 * through the helper with the stored context and, once that finishes, calls the subclass's
 * doStartLoadAd. A failed initialization reports code 5001 with the helper's message. The class
 * also supplies the activity context that subclasses use for showing and maps AppLovin integer
 * codes to AdError values.
 */
package com.brivatix.mediation.loader;

import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.mediation.helper.AppLovinHelper;

import app.ads.AdItem;
import app.ads.TopActivityProvider;
import app.sdk.ads.adapter.InitListener;
import app.sdk.ads.adapter.AdLoadCallback2;

public abstract class BaseAppLovinAd extends AdLoadCallback2 {

    public BaseAppLovinAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    /**
     * Returns the top activity when one exists, otherwise the stored context.
     */
    public Context getActivityContext() {
        Context ctx = TopActivityProvider.getInstance().getTopActivity();
        if (ctx == null) {
            ctx = getContext();
        }
        return ctx;
    }

    @Override
    public void load(AdItem adItem) {
        super.load(adItem);
        AppLovinHelper.initialize(getContext(), new InitListener() {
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

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public String getNetworkId() {
        return "AppLovin";
    }

    public abstract void doStartLoadAd();

    public AdError parseToSanError(int code) {
        AdError adError;
        if (code == 204) {
            // No fill
            adError = AdError.NO_FILL;
        } else if (code == -1009) {
            // No network
            adError = AdError.NETWORK_ERROR;
        } else if (code == -1001) {
            // Request timed out
            adError = AdError.TIMEOUT_ERROR;
        } else if (code >= 500) {
            // Server error
            adError = AdError.SERVER_ERROR;
        } else {
            adError = new AdError(5001, "Internal errors");
        }
        return adError;
    }

}
