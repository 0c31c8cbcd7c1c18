// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK, not served here):
// only the members the app's AdMob adapters call. A load asks the stand-in server for the unit;
// show opens the ad and reports impression, and close (standin.adnetwork.GmaAds).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import standin.adnetwork.GmaAds;

public class InterstitialAd {
    private final GmaAds ad;

    private InterstitialAd(GmaAds ad) {
        this.ad = ad;
    }

    /**
     * No argument checks here; the SDK's load rejects a null context, unit ID, request or
     * callback.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        GmaAds.load("interstitial", adUnitId, request, loadCallback, new GmaAds.Factory<InterstitialAd>() {
            @Override
            public InterstitialAd create(GmaAds ad) {
                return new InterstitialAd(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        ad.setFullScreenContentCallback(callback);
    }

    public void show(Activity activity) {
        ad.show(activity, null);
    }
}
