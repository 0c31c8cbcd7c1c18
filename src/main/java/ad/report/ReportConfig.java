/*
 * Reads the click report mode from ConfigStore on every call, without caching, and uses 1 when the
 * key is absent.
 */
package ad.report;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * How click trackers are reported ("click_report_mode"): 1 sends each URL with retries, any other
 * value follows each URL's redirect chain to its target (ApkObserver).
 */
public class ReportConfig {

    public static int getReportMode() {
        return ConfigStore.getInt(AppContext.getContext(), "click_report_mode", 1);
    }
}
