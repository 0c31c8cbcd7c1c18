/*
 * Turns ad SDK callbacks into named stats events, such as AD_Impression or AD_LoadFinish, sent
 * with StatsUtil. The parameters are built as copies of any extras. adParams adds the placement,
 * network and spot from a cached ad, and strategyParams adds the strategy's placement, name and
 * elapsed time on top. send falls back to AppContext and drops the event when there is no context.
 */
package base.tracking;

import android.content.Context;

import com.brivatix.ads.AdError;

import java.util.HashMap;
import java.util.Map;

import app.ads.AdItem;
import app.ads.core.api.CachedAd;
import app.capping.DataTracker;
import app.common.AppContext;
import base.event.LoadFailedEvent;
import framework.base.utils.stats.StatsUtil;
import sdk.strategy.PlacementStrategy;

/**
 * Sends the ad SDK's load and show events to the stats collector.
 */
public class AdEventReporter {

    /**
     * Also counts the show for the capping of its placement and spot.
     */
    public static void reportImpression(Context context, CachedAd cachedAd) {
        Map<String, String> params = adParams(cachedAd, null);
        // The show is counted for capping before the event is sent, using the ad's placement_id
        // and spot_id. These are null when the ad or its item is missing.
        DataTracker.getInstance(context != null ? context : AppContext.getContext())
                .recordShow(params.get("placement_id"), params.get("spot_id"));
        send(context, "AD_Impression", params);
    }

    public static void reportClicked(Context context, CachedAd cachedAd, String clickArea, Map<String, String> extras) {
        Map<String, String> params = adParams(cachedAd, extras);
        // A null click area is sent as an empty string.
        params.put("click_area", clickArea == null ? "" : clickArea);
        send(context, "AD_Click", params);
    }

    public static void reportRewarded(Context context, CachedAd cachedAd, Map<String, String> extras) {
        send(context, "AD_Rewarded", adParams(cachedAd, extras));
    }

    public static void reportLoadFailed(LoadFailedEvent event, AdItem adItem, int code, Map<String, String> extras) {
        // The extras are copied, so the caller's map is not changed, and the fixed keys overwrite
        // any extras of the same name.
        Map<String, String> params = extras == null ? new HashMap<>() : new HashMap<>(extras);
        params.put("placement_id", event.getPlacementId());
        // String.valueOf turns a null format into "null" rather than failing.
        params.put("format", String.valueOf(event.getAdFormat()));
        params.put("code", String.valueOf(code));
        if (adItem != null) {
            params.put("network", adItem.getName());
            params.put("spot_id", adItem.getSpotId());
        }
        send(null, "AD_LoadFailed", params);
    }

    /**
     * adItem and adError are read without checks, so both must be non-null.
     */
    public static void reportNoMediation(Context context, AdItem adItem, AdError adError) {
        Map<String, String> params = new HashMap<>();
        params.put("placement_id", adItem.getPlacementId());
        params.put("network", adItem.getName());
        params.put("spot_id", adItem.getSpotId());
        params.put("code", String.valueOf(adError.getErrorCode()));
        send(context, "AD_NoMediation", params);
    }

    public static void reportLoadResult(PlacementStrategy strategy, CachedAd cachedAd, int result, Map<String, String> extras) {
        Map<String, String> params = strategyParams(strategy, cachedAd, extras);
        params.put("result", String.valueOf(result));
        send(null, "AD_LoadResult", params);
    }

    public static void reportFinish(PlacementStrategy strategy, int result, CachedAd cachedAd, Map<String, String> extras) {
        Map<String, String> params = strategyParams(strategy, cachedAd, extras);
        params.put("result", String.valueOf(result));
        send(null, "AD_LoadFinish", params);
    }

    public static void reportDeath(PlacementStrategy strategy) {
        send(null, "AD_LoadDeath", strategyParams(strategy, null, null));
    }

    public static void reportCallbackError(Context context, String placementId, String originPlacementId, Throwable e) {
        Map<String, String> params = new HashMap<>();
        params.put("placement_id", placementId);
        params.put("origin_placement_id", originPlacementId);
        params.put("error", String.valueOf(e));
        send(context, "AD_CallbackError", params);
    }

    private static Map<String, String> adParams(CachedAd cachedAd, Map<String, String> extras) {
        // Values from the cached ad overwrite extras with the same keys. Without a cached ad, only
        // the extras are sent.
        Map<String, String> params = extras == null ? new HashMap<>() : new HashMap<>(extras);
        if (cachedAd != null) {
            params.put("placement_id", cachedAd.getPlacementId());
            AdItem item = cachedAd.getAdItem();
            if (item != null) {
                params.put("network", item.getName());
                params.put("spot_id", item.getSpotId());
            }
        }
        return params;
    }

    private static Map<String, String> strategyParams(PlacementStrategy strategy, CachedAd cachedAd, Map<String, String> extras) {
        Map<String, String> params = adParams(cachedAd, extras);
        if (strategy != null) {
            // The strategy's placement id replaces the ad's. Example: a strategy that started at
            // 1,000 ms, reported at 4,500 ms, sends a duration of "3500".
            params.put("placement_id", strategy.getPlacementId());
            params.put("strategy", strategy.getStrategyName());
            params.put("duration", String.valueOf(System.currentTimeMillis() - strategy.getStartTime()));
        }
        return params;
    }

    private static void send(Context context, String event, Map<String, String> params) {
        Context ctx = context != null ? context : AppContext.getContext();
        // With no context from the caller or AppContext, the event is dropped silently.
        if (ctx != null) {
            StatsUtil.reportEvent(ctx, event, params);
        }
    }
}
