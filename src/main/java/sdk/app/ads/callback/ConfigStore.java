/*
 * Storage contract for cloud config values: typed reads that take a caller-supplied default, and
 * string writes, each given a context.
 */
package sdk.app.ads.callback;

import android.content.Context;

/**
 * Where the ad SDK keeps the cloud config values it syncs.
 */
public interface ConfigStore {
    String getString(Context context, String key, String defaultValue);

    long getLong(Context context, String key, long defaultValue);

    void setValue(Context context, String key, String value);
}
