/*
 * Interstitial variant of BaseAdLoaderManager; loading is all inherited and only the ad format is
 * fixed to INTERSTITIAL.
 */
package app.sdk.ads;

import android.content.Context;

import com.brivatix.ads.AdFormat;

import app.ads.BaseAdLoaderManager;

/**
 * 插屏广告
 */
public class InterstitialAd2 extends BaseAdLoaderManager {

    public InterstitialAd2(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }
}
