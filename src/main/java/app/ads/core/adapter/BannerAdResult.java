/*
 * A CachedAd typed for banners: the constructor takes only a BannerAdapter, so getAdObject of such
 * a result holds a BannerAdapter or null.
 */
package app.ads.core.adapter;

import app.ads.AdItem;
import app.ads.core.api.CachedAd;

/**
 * A loaded banner kept for its placement; the ad object is the banner adapter.
 */
public class BannerAdResult extends CachedAd {

    public BannerAdResult(AdItem adItem, BannerAdapter adapter) {
        super(adItem, adapter);
    }
}
