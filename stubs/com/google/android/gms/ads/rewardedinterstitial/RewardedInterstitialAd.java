// Stand-in for com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd (Google Mobile Ads SDK, not served here):
// only the members the app's AdMob adapters call. A load asks the stand-in server for the unit;
// show opens the ad and reports impression, the reward and close (standin.adnetwork.GmaAds).
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import standin.adnetwork.GmaAds;

public class RewardedInterstitialAd {
    private final GmaAds ad;

    private RewardedInterstitialAd(GmaAds ad) {
        this.ad = ad;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback loadCallback) {
        GmaAds.load("rewarded_interstitial", adUnitId, request, loadCallback, new GmaAds.Factory<RewardedInterstitialAd>() {
            @Override
            public RewardedInterstitialAd create(GmaAds ad) {
                return new RewardedInterstitialAd(ad);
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
