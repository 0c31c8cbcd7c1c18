/*
 * Throttles repeat CPI install reports per package. The last report time is stored in
 * ClickTracker's store under "cpi_reported_" + package.
 */
package app.common;

import android.text.TextUtils;

/**
 * Decides whether an install of a CPI package is reported again: always when the record asks for
 * it, otherwise once per package within "cpi_report_interval" ms (cloud config, 24 h by default).
 */
public class CpiGate {

    public static boolean shouldReport(String packageName, boolean force) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ClickTracker store = new ClickTracker(AppContext.getContext());
        String key = "cpi_reported_" + packageName;
        long now = System.currentTimeMillis();
        long interval = ConfigStore.getLong(AppContext.getContext(), "cpi_report_interval", 24 * 3600 * 1000L);
        // A package never reported reads 0, so its first call passes. With the 24 h default, a
        // package reported at 10:00 is refused until 10:00 the next day. A forced report passes
        // and also refreshes the timestamp.
        if (!force && now - store.getLong(key, 0L) < interval) {
            return false;
        }
        store.putLong(key, now);
        return true;
    }
}
