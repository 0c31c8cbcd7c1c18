/*
 * Keeps one CachedAd per placement id. A kept ad is replaced only by a better one and is dropped
 * when a read finds it invalid. Both methods are synchronized, so the compare-then-replace and
 * check-then-remove steps each run as one step; the concurrent map alone would not ensure that.
 */
package ads.loader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.core.api.CachedAd;

/**
 * The best loaded, still valid ad of each placement, shared by all loaders of it.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private final Map<String, CachedAd> ads = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the new ad only when there is none yet or it is better than the kept one.
     */
    public synchronized void putCachedAd(String placementId, CachedAd cachedAd) {
        // Null arguments are ignored rather than stored.
        if (placementId == null || cachedAd == null) {
            return;
        }
        CachedAd kept = ads.get(placementId);
        if (kept == null || cachedAd.isBetterThan(kept)) {
            ads.put(placementId, cachedAd);
        }
    }

    /**
     * Null when nothing valid is kept; an expired or shown ad is dropped here.
     */
    public synchronized CachedAd getCachedAd(String placementId) {
        if (placementId == null) {
            return null;
        }
        CachedAd kept = ads.get(placementId);
        // Removing the invalid ad matters: otherwise a later put would still compare against it
        // and could refuse a weaker but valid ad.
        if (kept != null && !kept.isValid()) {
            ads.remove(placementId);
            return null;
        }
        return kept;
    }
}
