package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named groups of string values, one preferences file ("kv_" + group) per group.
 */
public class KeyValueStore {
    private static volatile KeyValueStore instance;
    private final Context context;

    private KeyValueStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * One store per application context.
     */
    public static KeyValueStore getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        KeyValueStore store = instance;
        if (store == null || store.context != appContext) {
            synchronized (KeyValueStore.class) {
                if (instance == null || instance.context != appContext) {
                    instance = new KeyValueStore(appContext);
                }
                store = instance;
            }
        }
        return store;
    }

    private SharedPreferences group(String group) {
        return context.getSharedPreferences("kv_" + group, Context.MODE_PRIVATE);
    }

    public Map<String, String> getAll(String group) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : group(group).getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return values;
    }

    public String get(String group, String name) {
        return group(group).getString(name, null);
    }

    public void put(String group, String name, String value) {
        group(group).edit().putString(name, value).commit();
    }

    public void remove(String group, String name) {
        group(group).edit().remove(name).commit();
    }
}
