/*
 * Static, thread-safe map from placement id to its active strategy; registering a placement again
 * replaces the earlier strategy, and a null strategy or id is never stored.
 */
package sdk.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.strategy.PlacementStrategy;

/**
 * The strategy each placement is loading with right now.
 */
public class StrategyRegistry {
    private static final Map<String, PlacementStrategy> ACTIVE = new ConcurrentHashMap<>();

    public static void register(PlacementStrategy strategy) {
        if (strategy != null && strategy.getPlacementId() != null) {
            ACTIVE.put(strategy.getPlacementId(), strategy);
        }
    }

    public static PlacementStrategy get(String placementId) {
        // A null id returns null without reaching ConcurrentHashMap.get, which throws on null
        // keys.
        return placementId == null ? null : ACTIVE.get(placementId);
    }
}
