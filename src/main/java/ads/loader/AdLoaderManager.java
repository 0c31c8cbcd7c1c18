/*
 * Maps each placement id to its loader manager while a load runs. A manager is created on first
 * request and dropped when a load finishes without keep, or on remove. getLoaderManager is
 * synchronized, so two callers can never create two managers for one placement.
 */
package ads.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One BaseAdLoaderManager per placement id while a load of it is running.
 */
public class AdLoaderManager {
    private static final Map<String, BaseAdLoaderManager> MANAGERS = new ConcurrentHashMap<>();

    /**
     * Null without a context or placement id.
     */
    public static synchronized BaseAdLoaderManager getLoaderManager(Context context, String placementId) {
        if (context == null || TextUtils.isEmpty(placementId)) {
            return null;
        }
        BaseAdLoaderManager manager = MANAGERS.get(placementId);
        if (manager == null) {
            // An empty anonymous subclass built on the application context, so the manager never
            // holds the caller's context.
            manager = new BaseAdLoaderManager(context.getApplicationContext(), placementId) {
            };
            MANAGERS.put(placementId, manager);
        }
        return manager;
    }

    /**
     * A finished load leaves its manager to the loader holding it; the next getLoaderManager for
     * the placement builds a fresh one unless keep is set.
     */
    public static void markFinished(String placementId, boolean keep) {
        if (!keep && placementId != null) {
            MANAGERS.remove(placementId);
        }
    }

    public static void remove(String placementId) {
        if (placementId != null) {
            MANAGERS.remove(placementId);
        }
    }
}
