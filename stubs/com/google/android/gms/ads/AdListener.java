// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, com.google.android.gms:play-services-ads, not served
// here): only the members the app's AdMob adapters call.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
