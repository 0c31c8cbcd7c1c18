/*
 * Builds string parameter maps for two stats events and sends each as a random event through the
 * stats manager with the app context. Booleans are sent as "true" or "false".
 */
package ads.tracking;

import java.util.HashMap;

import app.common.AppContext;
import app.stats2.StatsManager;

/**
 * Stats of the engine's asset checks: sampled events of a check's result and of a late readiness
 * check.
 */
public class AdPlatformInfo {

    public static void trackCheck(boolean ready, String placementId, String adId, String adType, boolean cached, String reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ready", String.valueOf(ready));
        params.put("placement_id", placementId);
        params.put("ad_id", adId);
        params.put("ad_type", adType);
        params.put("cached", String.valueOf(cached));
        params.put("reason", reason);
        // Every call builds a fresh map, so parameters never carry over between events.
        StatsManager.onRandomEvent(AppContext.getContext(), "Ad_AssetCheck", params);
    }

    public static void trackReady(boolean ready, String placementId, String adId, String adType, long startTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ready", String.valueOf(ready));
        params.put("placement_id", placementId);
        params.put("ad_id", adId);
        params.put("ad_type", adType);
        // Duration is measured against System.currentTimeMillis, so startTime must come from it
        // and not from the engine Clock, whose offset would skew the result.
        params.put("duration", String.valueOf(System.currentTimeMillis() - startTime));
        StatsManager.onRandomEvent(AppContext.getContext(), "Ad_AssetReady", params);
    }
}
