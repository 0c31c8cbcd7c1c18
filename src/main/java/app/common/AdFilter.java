package app.common;

import android.text.TextUtils;

import ad.AdData2;
import ads.model.AdData;
import san.vast.VastAd;

/**
 * Filters of own ads.
 */
public class AdFilter {

    /**
     * Only ads with an id and something to show are picked.
     */
    public static boolean accept(AdData ad) {
        return ad != null && !TextUtils.isEmpty(ad.getAdId()) && ad.getMaterial() != null;
    }

    /**
     * The VAST part of a video ad, null for other ads.
     */
    public static VastAd getVastAd(AdData2 ad) {
        return ad == null ? null : ad.getVastAd();
    }
}
