/*
 * Builds flat string maps for tracking outcomes and for web load errors, and sends each map to
 * StatsManager as one event.
 */
package ad.stats;

import java.util.HashMap;

import app.common.AppContext;
import app.stats2.StatsManager;
import san.ads.AdInfo;

/**
 * Stats events of attribution tracking.
 */
public class StatsReporter {

    public static void reportClickResult(AdInfo info, String actionName, String result, int retryCount, long duration,
                                         String adId, boolean hasTrackingId, String url) {
        HashMap<String, String> params = new HashMap<>();
        // type is the AdInfo name, or empty when info is null. The counts, duration and boolean
        // are sent as decimal text or "true"/"false".
        params.put("type", info == null ? "" : info.getName());
        params.put("action", actionName);
        params.put("result", result);
        params.put("retry", String.valueOf(retryCount));
        params.put("duration", String.valueOf(duration));
        // adId, url, actionName and result go in unchecked, so any of them may be a null value in
        // the map.
        params.put("ad_id", adId);
        params.put("has_tracking_id", String.valueOf(hasTrackingId));
        params.put("url", url);
        StatsManager.onEvent(AppContext.getContext(), "Ad_TrackResult", params);
    }

    public static void reportWebError(int errorCode, String description, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(errorCode));
        params.put("desc", description);
        params.put("url", url);
        StatsManager.onEvent(AppContext.getContext(), "Ad_TrackWebError", params);
    }
}
