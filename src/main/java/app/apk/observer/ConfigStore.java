/*
 * Keeps string settings under one fixed key in the shared KeyValueStore, so callers can read every
 * entry for that key and write or remove single named entries. Removes, and writes made on the
 * main thread, are handed to TaskExecutor and land after the call returns. Writes from any other
 * thread go to the store at once.
 */
package app.apk.observer;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

import app.common.AppContext;
import app.data.KeyValueStore;
import app.ads.Task2;
import app.ads.TaskExecutor;

/**
 * 保存配置的工具类
 */
public class ConfigStore {
    /**
     * Shared store instance taken from KeyValueStore.getInstance; every method reads and writes it
     * under the same key.
     */
    public KeyValueStore store;
    public String key;

    public ConfigStore(String key) {
        this(AppContext.getContext(), key);
    }

    public ConfigStore(Context context, String key) {
        store = KeyValueStore.getInstance(context);
        this.key = key;
    }

    public static String getKey(ConfigStore configStore) {
        return configStore.key;
    }

    public static KeyValueStore getStore(ConfigStore configStore) {
        return configStore.store;
    }

    public Map<String, String> getAllValues() {
        return store.getAll(key);
    }

    /**
     * Empty names and null values are dropped without a write, and values are stored as their
     * toString() text, so a later read returns strings only.
     */
    public void put(final String name, final Object value) {
        if(TextUtils.isEmpty(name) || value == null) {
            return;
        }

        // On the main thread the write is moved to TaskExecutor, so a read made right after put
        // there may not see the value yet.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.getInstance().submit(new Task2() {
                @Override
                public void execute() throws Exception {
                    store.put(key, name, value.toString());
                }
            });
        } else {
            store.put(key, name, value.toString());
        }
    }

    /**
     * Always asynchronous, even off the main thread, so a put made right after remove may land
     * before the removal.
     */
    public void remove(final String name) {
        TaskExecutor.getInstance().submit(new Task2() {
            @Override
            public void execute() throws Exception {
                store.remove(key, name);
            }
        });
    }
}
