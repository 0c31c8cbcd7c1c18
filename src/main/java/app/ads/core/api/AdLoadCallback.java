/*
 * Turns each network's per-item report into a placement result. The item's status is changed only
 * while the item is still loading, so a late or repeated report cannot overwrite a status that is
 * already set.
 */
package app.ads.core.api;

import com.brivatix.ads.AdError;

import app.ads.AdItem;

/**
 * Result of a placement's load. Networks report per item through onItemLoaded/onItemError; the
 * default handling finishes the item and passes the result on to onLoaded/onLoadError.
 */
public abstract class AdLoadCallback {

    public abstract void onLoaded(CachedAd cachedAd);

    public abstract void onLoadError(AdError adError);

    public void onItemLoaded(AdItem adItem, CachedAd cachedAd) {
        if (adItem != null && adItem.isLoading()) {
            adItem.setStatus(cachedAd != null ? AdItem.STATUS_LOADED : AdItem.STATUS_FAILED);
        }
        if (cachedAd != null) {
            onLoaded(cachedAd);
        } else {
            // A success report that carries no ad is treated as no fill, and the item has already
            // been marked failed above.
            onLoadError(AdError.NO_FILL);
        }
    }

    public void onItemError(AdItem adItem, AdError adError) {
        if (adItem != null && adItem.isLoading()) {
            adItem.setStatus(AdItem.STATUS_FAILED);
        }
        onLoadError(adError);
    }
}
