/*
 * createStrategy reads the layer config from the config store on every call, takes the first layer
 * whose placement_id matches, turns its network entries into AdItems, and caches the new strategy
 * by placement id, replacing any earlier one; getStrategy and clearStrategy read and drop that
 * cache. Every failure, from an empty id or config to a bad entry, returns null, and an exception
 * while parsing is logged.
 */
package sdk.strategy;

import android.text.TextUtils;

import com.brivatix.ads.AdFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.AdItem;
import app.common.AppContext;
import app.common.ConfigStore;
import app.log.Logger;

/**
 * Builds placement strategies from the cloud config's "layer_config": a JSON array of layers
 * {"placement_id", "strategy" ("waterfall" or "parallel"), "dirty", "network_config": [items]}
 * (see AdItem.fromJson for an item). A placement without a layer has no strategy.
 */
public class PlacementStrategyManager {
    private static final PlacementStrategyManager INSTANCE = new PlacementStrategyManager();

    private final Map<String, PlacementStrategy> strategies = new ConcurrentHashMap<>();

    public static PlacementStrategyManager getInstance() {
        return INSTANCE;
    }

    public PlacementStrategy createStrategy(String placementId, AdFormat format) {
        // Null and empty ids both return null before the config is read.
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        String layerConfig = ConfigStore.getString(AppContext.getContext(), "layer_config");
        if (TextUtils.isEmpty(layerConfig)) {
            return null;
        }
        try {
            JSONArray layers = new JSONArray(layerConfig);
            for (int i = 0; i < layers.length(); i++) {
                JSONObject layer = layers.optJSONObject(i);
                // Only the first matching layer is used: the loop returns from it, so later layers
                // with the same id are never reached.
                if (layer == null || !placementId.equals(layer.optString("placement_id"))) {
                    continue;
                }
                List<AdItem> items = new ArrayList<>();
                JSONArray networks = layer.optJSONArray("network_config");
                // A missing network_config counts as no items, and entries that are not JSON
                // objects are skipped.
                for (int j = 0; networks != null && j < networks.length(); j++) {
                    JSONObject network = networks.optJSONObject(j);
                    if (network != null) {
                        items.add(AdItem.fromJson(placementId, network));
                    }
                }
                // A layer with no usable items returns null at once, without trying later layers
                // for the placement, and leaves any earlier cached strategy in place.
                if (items.isEmpty()) {
                    return null;
                }
                // A missing strategy key gives "", which PlacementStrategy runs as a waterfall; a
                // missing dirty key gives false.
                PlacementStrategy strategy = new PlacementStrategy(placementId, layer.optString("strategy"),
                        layer.optBoolean("dirty"), format, items);
                strategies.put(placementId, strategy);
                return strategy;
            }
        } catch (Exception e) {
            // Any exception, one thrown by AdItem.fromJson included, ends the search, and the
            // method then returns null.
            Logger.warn("PlacementStrategy", "bad layer_config: " + e);
        }
        return null;
    }

    public void clearStrategy(String placementId) {
        if (placementId != null) {
            strategies.remove(placementId);
        }
    }

    public PlacementStrategy getStrategy(String placementId) {
        return placementId == null ? null : strategies.get(placementId);
    }
}
