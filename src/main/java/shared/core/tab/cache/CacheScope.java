/*
 * Keeps per-tab values in one map keyed "tabId/key" and the last refresh times in another, and
 * every access to either map holds the instance lock. Feed data is simply the value stored under
 * the "feed" key. needFeedRefresh combines whether that value exists with the time recorded by
 * updateRefreshTime. putFeedData does not record a time, so callers must call updateRefreshTime
 * themselves after a refresh.
 */
package shared.core.tab.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of a page's channel tabs: each tab's feed data, other values by key, and when
 * the tab's feed was last refreshed. Cleared when the channels change.
 */
public class CacheScope {

    /** A tab's feed is refreshed again once its last refresh is older than this. */
    public static final long REFRESH_INTERVAL_MS = 30 * 60 * 1000L;

    private static final String FEED_KEY = "feed";

    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Long> refreshTimes = new HashMap<>();

    private static String key(String key, String tabId) {
        // Joins by concatenation: tab "a" with key "b" is stored as "a/b", and a null tab id
        // becomes "null/…".
        return tabId + "/" + key;
    }

    public synchronized Object get(String key, String tabId) {
        return values.get(key(key, tabId));
    }

    public synchronized void put(String key, String tabId, Object value) {
        // A null value removes the entry, so get returns null both for a key never set and for one
        // set to null.
        if (value == null) {
            values.remove(key(key, tabId));
        } else {
            values.put(key(key, tabId), value);
        }
    }

    public Object getFeedData(String tabId) {
        return get(FEED_KEY, tabId);
    }

    public void putFeedData(String tabId, Object feedData) {
        put(FEED_KEY, tabId, feedData);
    }

    /**
     * true when the tab has no feed data or was last refreshed longer than REFRESH_INTERVAL_MS ago.
     */
    public synchronized boolean needFeedRefresh(String tabId) {
        Long last = refreshTimes.get(tabId);
        // Also true when data exists but no time was ever recorded. E.g. a refresh at t checked at
        // t+31 min gives 31 min > 30 min, so the result is true.
        return getFeedData(tabId) == null || last == null
                || System.currentTimeMillis() - last > REFRESH_INTERVAL_MS;
    }

    public synchronized void updateRefreshTime(String tabId) {
        refreshTimes.put(tabId, System.currentTimeMillis());
    }

    public synchronized void clear() {
        // Both maps are cleared together, so no refresh time outlives its data.
        values.clear();
        refreshTimes.clear();
    }
}
