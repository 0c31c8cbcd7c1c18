/*
 * Wraps the single "ad_settings" preference file in typed getters and setters that pass straight
 * to PreferenceStore. It also starts installed apps through AppInstaller. The context is fixed at
 * construction, so every read and write of one instance goes to the same file. Separate instances
 * built elsewhere, such as CpiGate's per-call instance, share that file's values.
 */
package app.common;

import android.content.Context;

import lib.util.PreferenceStore;

/**
 * The ad SDK's own settings store (preferences "ad_settings"), and the launcher of an app an ad
 * click found installed.
 */
public class ClickTracker {
    private static final String STORE_NAME = "ad_settings";

    private final Context context;
    private final PreferenceStore store;

    public ClickTracker(Context context) {
        // With no context given, the process-wide AppContext is used, so callers without one still
        // reach the same store.
        this.context = context != null ? context : AppContext.getContext();
        this.store = new PreferenceStore(this.context, STORE_NAME);
    }

    public boolean contains(String key) {
        return store.contains(key);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        store.putString(key, value);
    }

    /**
     * Has the same effect as putString: both names write the string under the key.
     */
    public void save(String key, String value) {
        store.putString(key, value);
    }

    public void putInt(String key, int value) {
        store.putInt(key, value);
    }

    public void putLong(String key, long value) {
        store.putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    /**
     * Starts the installed package; false when it cannot be started.
     */
    public boolean launch(String packageName) {
        // Only the package name is supplied; the two middle arguments are passed as an empty
        // string and null.
        return AppInstaller.openApp(context, "", null, packageName);
    }
}
