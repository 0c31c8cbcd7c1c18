/*
 * Holds one loaded ad together with its load time, which drives expiry, the tie-break when
 * ranking, and the cache key. shown, dispatched and placementId are volatile, so a change made on
 * one thread is seen by checks on another. Once markShown has run, isValid stays false for good.
 */
package app.ads.core.api;

import app.ads.AdItem;

/**
 * An ad a network loaded for one item of a placement, kept until it expires or is shown.
 */
public class CachedAd {
    private final AdItem adItem;
    private final Object adObject;
    private final long loadTime;
    private volatile boolean shown;
    private volatile boolean dispatched;
    private volatile String placementId;

    public CachedAd(AdItem adItem, Object adObject) {
        this.adItem = adItem;
        this.adObject = adObject;
        this.loadTime = System.currentTimeMillis();
        // Starts as the item's placement; bindPlacement may replace it later, and that also
        // changes getCacheKey.
        this.placementId = adItem == null ? null : adItem.getPlacementId();
    }

    public AdItem getAdItem() {
        return adItem;
    }

    /**
     * The network's own ad (for example a native adapter), which callers cast to what they show.
     */
    public Object getAdObject() {
        return adObject;
    }

    /**
     * Valid until shown or until its item's expiry time has passed since loading.
     */
    public boolean isValid() {
        if (shown) {
            return false;
        }
        long expire = adItem == null ? 0 : adItem.getExpireMillis();
        // An expiry that is zero or negative means the ad never expires. For example, with an
        // expiry of 30000 ms an ad loaded exactly 30000 ms ago is already invalid, because the
        // comparison is strict.
        return expire <= 0 || System.currentTimeMillis() - loadTime < expire;
    }

    /**
     * Better means a higher eCPM; an equal one is better only when it was loaded later.
     */
    public boolean isBetterThan(CachedAd other) {
        // Any ad beats a missing or invalid one, even if its own eCPM is lower.
        if (other == null || !other.isValid()) {
            return true;
        }
        double mine = adItem == null ? 0 : adItem.getEcpm();
        double theirs = other.adItem == null ? 0 : other.adItem.getEcpm();
        // For example, eCPM 2.5 against 2.5 prefers the ad loaded later, while 3.0 beats 2.5
        // whatever the load times; an ad with no item counts as eCPM 0.
        return mine > theirs || (mine == theirs && loadTime > other.loadTime);
    }

    /**
     * An anchor item's ad ends the placement's load at once.
     */
    public boolean isFastReturn() {
        return adItem != null && adItem.isAnchor();
    }

    public String getCacheKey() {
        // Joins placement, item name, spot id and load time with underscores, giving for example
        // "p1_net_s9_1000". Without an item the middle part is empty, giving "p1__1000".
        return placementId + "_" + (adItem == null ? "" : adItem.getName() + "_" + adItem.getSpotId()) + "_" + loadTime;
    }

    public void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }

    public boolean isDispatched() {
        return dispatched;
    }

    /**
     * Records the placement the ad is shown for (a retargeted id may differ from the loaded one).
     */
    public void bindPlacement(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void markShown() {
        shown = true;
    }
}
