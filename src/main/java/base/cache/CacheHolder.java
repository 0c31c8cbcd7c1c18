/*
 * Keeps a process-wide cache of config values as JSONObjects, parsed on first get from ConfigStore
 * text. clear empties the cache. refresh clears it once an hour has passed since the last load.
 * load, optionally after a clear, parses the preload keys and records the load time. All methods
 * synchronize on the single instance.
 */
package base.cache;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;
import app.common.ConfigStore;
import app.log.Logger;

/**
 * Parsed JSON values of the cloud config (e.g. "layer_config"), kept in memory so readers do not
 * parse the stored text again. A config sync clears it; the periodic work refreshes and reloads it.
 */
public class CacheHolder {
    private static final CacheHolder INSTANCE = new CacheHolder();
    /**
     * These are the keys that load parses ahead of use.
     */
    private static final String[] PRELOAD_KEYS = {"layer_config", "common_config"};

    private final Map<String, JSONObject> values = new HashMap<>();
    /**
     * Holds the wall-clock time of the last load. It is 0 when nothing has been loaded since the
     * last clear, and then refresh does nothing.
     */
    private long loadTime;

    public static CacheHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The config value under key as JSON (null when unset or not JSON), parsed once.
     */
    public synchronized JSONObject get(String key) {
        // containsKey is used so that a null result is cached too. An unset key or non-JSON text
        // stays null until the next clear, even if the store changes.
        if (values.containsKey(key)) {
            return values.get(key);
        }
        JSONObject value = null;
        String text = ConfigStore.getString(AppContext.getContext(), key, "");
        if (!TextUtils.isEmpty(text)) {
            try {
                // Text that is not a JSON object, such as an array, leaves the value null.
                value = new JSONObject(text);
            } catch (Exception ignored) {
            }
        }
        values.put(key, value);
        return value;
    }

    public synchronized void clear() {
        values.clear();
        loadTime = 0;
    }

    /**
     * Drops values older than an hour, so they are read from the store again.
     */
    public synchronized void refresh() {
        // Example: a load at 10:00:00 is still kept at 10:59:59 and is cleared at the first
        // refresh after 11:00:00.
        if (loadTime > 0 && System.currentTimeMillis() - loadTime > 3600 * 1000L) {
            clear();
        }
    }

    /**
     * Parses the main config values ahead of use (again when force is set).
     */
    public synchronized void load(String from, boolean force) {
        if (force) {
            clear();
        }
        // Keys that are already cached are kept as they are unless force cleared them first.
        for (String key : PRELOAD_KEYS) {
            get(key);
        }
        loadTime = System.currentTimeMillis();
        Logger.debug("CacheHolder", "loaded from " + from);
    }
}
