/*
 * Reads the install report mode from the config store on every call, 1 when the key is unset, so a
 * config change applies to the next read.
 */
package sdk.policy;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * How installs are reported ("cpi_report_mode"); mode 2 also tells the bridge plug-in.
 */
public class ReportPolicy {

    public static int getMode() {
        return ConfigStore.getInt(AppContext.getContext(), "cpi_report_mode", 1);
    }
}
