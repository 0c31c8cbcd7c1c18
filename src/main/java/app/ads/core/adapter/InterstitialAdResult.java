/*
 * A CachedAd that takes only an InterstitialAdapter as its ad object, which matches the instanceof
 * checks BaseAdLoaderManager makes before it shows an ad.
 */
package app.ads.core.adapter;

import app.ads.AdItem;
import app.ads.core.api.CachedAd;

/**
 * A loaded full-screen ad (interstitial or rewarded) kept for its placement; the ad object is the
 * adapter that shows it.
 */
public class InterstitialAdResult extends CachedAd {

    public InterstitialAdResult(AdItem adItem, InterstitialAdapter adapter) {
        super(adItem, adapter);
    }
}
