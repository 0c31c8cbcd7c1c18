/*
 * Reads and writes the SDK's two server addresses through a new ClickTracker on AppContext for
 * each call. Both default to an empty string.
 */
package base.host;

import app.common.AppContext;
import app.common.ClickTracker;

/**
 * Addresses of the ad SDK's servers, kept as settings in the SDK's settings store: "config_host"
 * (the cloud ad-config endpoint) and "attribution_host" (the install attribution endpoint). Unset,
 * they are empty and requests to them fail.
 */
public class ConfigHost {

    public static String getHost() {
        return new ClickTracker(AppContext.getContext()).getString("config_host", "");
    }

    public static void setHost(String url) {
        // A value written here is what the next getHost returns, because both use the same
        // "config_host" key.
        new ClickTracker(AppContext.getContext()).putString("config_host", url);
    }

    public static String getAttributionHost() {
        return new ClickTracker(AppContext.getContext()).getString("attribution_host", "");
    }

    public static void setAttributionHost(String url) {
        new ClickTracker(AppContext.getContext()).putString("attribution_host", url);
    }
}
