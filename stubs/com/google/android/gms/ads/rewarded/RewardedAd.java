// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (Google Mobile Ads SDK, not served here):
// only the members the app's AdMob adapters call. A load asks the stand-in server for the unit;
// show opens the ad and reports impression, the reward and close (standin.adnetwork.GmaAds).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import standin.adnetwork.GmaAds;

public class RewardedAd {
    private final GmaAds ad;

    private RewardedAd(GmaAds ad) {
        this.ad = ad;
    }

    /**
     * No argument checks here; the SDK's load rejects a null context, unit ID, request or
     * callback.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        GmaAds.load("rewarded", adUnitId, request, loadCallback, new GmaAds.Factory<RewardedAd>() {
            @Override
            public RewardedAd create(GmaAds ad) {
                return new RewardedAd(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        ad.setFullScreenContentCallback(callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        ad.show(activity, listener);
    }
}
