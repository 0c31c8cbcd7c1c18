/*
 * Thin wrappers that send ad action and cache events to StatsManager under fixed event names. The
 * cache methods pass the parameter maps built by the caller through unchanged.
 */
package ad.stats;

import java.util.HashMap;

import ad.AdData2;
import app.common.AppContext;
import app.stats2.StatsManager;

/**
 * Stats event of an ad click's action trackers: 1 delivered, 0 failed.
 */
public class ActionStatistics {

    public static void reportActionResult(int result, AdData2 adData, String source, int effectType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(result));
        // A null adData still sends the event, with empty ad and placement ids.
        params.put("ad_id", adData == null ? "" : adData.getAdId());
        params.put("placement_id", adData == null ? "" : adData.getPlacementId());
        // source goes in as given, so it can be a null value in the map.
        params.put("source", source);
        params.put("effect_type", String.valueOf(effectType));
        StatsManager.onEvent(AppContext.getContext(), "Ad_ActionResult", params);
    }

    /**
     * How caching one ad resource ended (its url, result, retries and the ad's stats fields).
     */
    public static void reportCacheResult(HashMap<String, String> params) {
        StatsManager.onEvent(AppContext.getContext(), "Ad_CacheResult", params);
    }

    /**
     * A cache download of an ad resource started (again).
     */
    public static void reportCacheEvent(HashMap<String, String> params) {
        StatsManager.onEvent(AppContext.getContext(), "Ad_CacheEvent", params);
    }
}
