/*
 * Runs one full-screen placement on top of the inherited loader. load and pause hand off to the
 * base class's startLoading and preload. isReady and show both read the cached ad that the base
 * class holds. show needs the adapter to report itself ready. It then binds the placement and the
 * interaction listener before showing, and marks the cached ad shown afterwards so that the ad
 * stops counting as valid.
 */
package app.ads;

import android.content.Context;

import ads.loader.BaseAdLoader;
import app.ads.core.adapter.InterstitialAdapter;
import app.ads.core.api.CachedAd;
import app.sdk.ads.adapter.AdLoadCallback2;

/**
 * Base of the full-screen SDK ad objects (interstitial, rewarded): load, preload, show.
 */
public abstract class BaseAdLoaderManager extends BaseAdLoader {

    public BaseAdLoaderManager(Context context, String placementId) {
        super(context, placementId, null);
    }

    /**
     * An explicit load, which may answer with an ad already in the placement's cache.
     */
    public void load() {
        startLoading();
    }

    /**
     * Loads in the background so that a later load finds the ad in the cache.
     */
    public void pause() {
        preload();
    }

    public boolean isReady() {
        CachedAd ad = getCachedAd();
        if (ad == null) {
            return false;
        }
        Object adObject = ad.getAdObject();
        // A cached ad whose object is not an InterstitialAdapter counts as ready here, but show
        // returns without showing it.
        return !(adObject instanceof InterstitialAdapter) || ((InterstitialAdapter) adObject).isAdReady();
    }

    /**
     * Shows the cached ad once; it is then no longer valid.
     */
    public void show() {
        CachedAd ad = getCachedAd();
        if (ad == null || !(ad.getAdObject() instanceof InterstitialAdapter)) {
            return;
        }
        InterstitialAdapter adapter = (InterstitialAdapter) ad.getAdObject();
        if (!adapter.isAdReady()) {
            return;
        }
        ad.bindPlacement(placementId);
        // The adapter's impression, click, reward and close reach this loader's listener.
        AdLoadCallback2.bindInteraction(adapter, getInnerListener());
        adapter.show();
        ad.markShown();
    }
}
