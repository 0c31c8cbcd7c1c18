/*
 * Holds the context, unit id and listener that a network loader shares, and passes each result on
 * to the AdLoadCallback together with the item being loaded. adItem is set only by load, so a
 * report made before load passes a null item. AdLoadCallback then skips the status update for that
 * null item but still reports the result.
 */
package app.ads.core.api;

import android.content.Context;

import com.brivatix.ads.AdError;

import app.ads.AdItem;

/**
 * Base of the network loaders that BaseAdLoaderManager builds by reflection with (Context, unit
 * id). A subclass starts its network request in load and reports through onAdLoaded/onAdLoadError.
 */
public abstract class MediationLoader {
    protected final Context context;
    protected final String unitId;
    protected AdItem adItem;
    protected long loadStartTime;
    private AdLoadCallback adLoadListener;

    public MediationLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setAdLoadListener(AdLoadCallback listener) {
        this.adLoadListener = listener;
    }

    public void load(AdItem adItem) {
        this.adItem = adItem;
        this.loadStartTime = System.currentTimeMillis();
    }

    public void onAdLoaded(CachedAd cachedAd) {
        // The listener is read once into a local variable, so a concurrent setAdLoadListener
        // cannot change it between the null check and the call.
        AdLoadCallback listener = adLoadListener;
        if (listener != null) {
            listener.onItemLoaded(adItem, cachedAd);
        }
    }

    public void onAdLoadError(AdError adError) {
        AdLoadCallback listener = adLoadListener;
        if (listener != null) {
            listener.onItemError(adItem, adError);
        }
    }
}
