/*
 * Reads attribution settings from ConfigStore through the app context on every call, so a changed
 * value is picked up at the next read. Each getter passes its own default for when the key has no
 * value.
 */
package ad.attribution;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * Cloud config values of click tracking and CPI attribution.
 */
public class CpiConfig {

    /**
     * Connect/read timeout of tracker requests in ms ("cpi_timeout", 15 s).
     */
    public static int getTimeout() {
        return ConfigStore.getInt(AppContext.getContext(), "cpi_timeout", 15000);
    }

    /**
     * How many stored tracker retries are sent per run ("cpi_retry_limit", 20).
     */
    public static int getRetryLimit() {
        return ConfigStore.getInt(AppContext.getContext(), "cpi_retry_limit", 20);
    }

    /**
     * Mode 2 drops activated records older than the active timeout ("cpi_check_mode", 1).
     */
    public static int getCheckMode() {
        return ConfigStore.getInt(AppContext.getContext(), "cpi_check_mode", 1);
    }

    /**
     * ms after which an activated record is dropped in check mode 2 ("cpi_active_timeout", 7 days).
     */
    public static long getActiveTimeout() {
        // 7 * 24 * 3600 is 604800 in int, and multiplying by 1000L gives 604,800,000 ms as a long.
        return ConfigStore.getLong(AppContext.getContext(), "cpi_active_timeout", 7 * 24 * 3600 * 1000L);
    }

    /**
     * The relaunch switch "cpi_relaunch" is a bit set: bit 1 while no ad shows, bit 2 while one
     * does (3 by default: both).
     */
    public static boolean isEnabled(int flag) {
        int value = ConfigStore.getInt(AppContext.getContext(), "cpi_relaunch", 3);
        // Example: with a value of 2, isEnabled(1) is false and isEnabled(2) is true; with the
        // default 3 both are true. A flag of 0 is always false.
        return (value & flag) != 0;
    }
}
