/*
 * Passes the SDK's config reads and writes straight through to app.common.ConfigStore, which is
 * keyed by context and key.
 */
package base.core;

import android.content.Context;

import sdk.app.ads.callback.ConfigStore;

/**
 * Keeps the SDK's cloud config in the app's cloud config store (app.common.ConfigStore), where
 * the loaders read it.
 */
public class DefaultListener implements ConfigStore {
    @Override
    public String getString(Context context, String key, String defaultValue) {
        return app.common.ConfigStore.getString(context, key, defaultValue);
    }

    @Override
    public long getLong(Context context, String key, long defaultValue) {
        return app.common.ConfigStore.getLong(context, key, defaultValue);
    }

    @Override
    public void setValue(Context context, String key, String value) {
        // setValue stores every value as a string, so getLong reads back a value that was written
        // here only through ConfigStore's own parsing.
        app.common.ConfigStore.putString(context, key, value);
    }
}
