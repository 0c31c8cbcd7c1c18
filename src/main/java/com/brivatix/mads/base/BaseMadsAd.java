/*
 * Ties the mediation load call to the own-server flow. load lets the parent record the item, then
 * calls innerLoad, which subclasses override to fetch the ad and must start by calling super. The
 * network id is always "Mads", and there is no track key.
 */
package com.brivatix.mads.base;

import android.content.Context;

import java.util.Map;

import ad.AdData2;
import app.ads.AdItem;
import app.log.Logger;
import app.sdk.ads.adapter.AdLoadCallback2;

/**
 * Base of the adapters that show ads of the app's own ad server ("Mads") through the mediation
 * path: a load records the item and runs the subclass's innerLoad.
 */
public abstract class BaseMadsAd extends AdLoadCallback2 {

    public static final String NETWORK_ID = "Mads";

    protected final Context mContext;

    public BaseMadsAd(Context context, String spotId, Map<String, String> extras) {
        super(context, spotId, extras);
        // Kept as passed in; no application context is taken.
        this.mContext = context;
    }

    @Override
    public void load(AdItem adItem) {
        // The parent call comes first so that the item is recorded before innerLoad runs.
        super.load(adItem);
        innerLoad();
    }

    /**
     * Starts the own-server load of the current item; subclasses call this first.
     */
    public void innerLoad() {
        Logger.debug("Mads.BaseAd", "#innerLoad spotId:" + mSpotId);
    }

    /**
     * The own-server ad data of the loaded ad; null before a load.
     */
    public abstract AdData2 getAdData();

    @Override
    public String getTrackKey() {
        // This network reports no tracking key; callers get null.
        return null;
    }

    @Override
    public String getNetworkId() {
        return NETWORK_ID;
    }
}
