/*
 * Sends one "ad_resource_load" stats event per call through StatsUtil, using the context from
 * AppContext. Every argument becomes a string parameter under a fixed key, so the stats side
 * receives pid, ad_id, url, action, duration, result and source together.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;
import framework.base.utils.stats.StatsUtil;

/**
 * Reports how loading an ad's resource (video, VAST file, image) went, to the app's stats.
 */
public final class EventTracker {

    private EventTracker() {
    }

    /**
     * @param placement the ad's placement (or format)
     * @param adId      the ad (or placement) the resource belongs to
     * @param url       the resource
     * @param action    the step, e.g. "startload"
     * @param duration  ms the step took
     * @param result    "true" when it succeeded
     * @param source    the kind of resource, e.g. "vast" or "native"
     */
    public static void track(String placement, String adId, String url, String action, long duration,
                             String result, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", placement);
        params.put("ad_id", adId);
        params.put("url", url);
        params.put("action", action);
        // The duration is sent as decimal text, so 1250 becomes "1250". Null arguments go into the
        // map as null values.
        params.put("duration", String.valueOf(duration));
        params.put("result", result);
        params.put("source", source);
        StatsUtil.reportEvent(AppContext.getContext(), "ad_resource_load", params);
    }
}
