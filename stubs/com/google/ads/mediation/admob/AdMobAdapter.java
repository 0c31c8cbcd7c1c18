// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads SDK, com.google.android.gms:play-services-ads, not served
// here): only the members the app's AdMob adapters call.
// The app names the class only as the key of its request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
