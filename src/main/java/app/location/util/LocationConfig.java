package app.location.util;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * Cloud-configured settings of the location code.
 */
public class LocationConfig {

    /**
     * How long a fix stays valid, in seconds: cloud config "location_valid_seconds", else the given
     * default.
     */
    public static long getValidSeconds(long defaultSeconds) {
        return ConfigStore.getLong(AppContext.getContext(), "location_valid_seconds", defaultSeconds);
    }
}
