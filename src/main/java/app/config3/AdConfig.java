/*
 * Reads ad channel ids, a market details string and an upload time through ClickTracker, building
 * a new ClickTracker over the application context on every call.
 */
package app.config3;

import app.common.AppContext;
import app.common.ClickTracker;

public class AdConfig {
    /**
     * The getters pass fixed defaults: -1 for channel ids, an empty string for details and 0 for
     * the upload time.
     */
    public static int getOtherChannelId() {
        return new ClickTracker(AppContext.getContext()).getInt("az_other", -1);
    }

    public static int getMarketChannelId() {
        return new ClickTracker(AppContext.getContext()).getInt("az_market", -1);
    }

    public static int getGpChannelId() {
        return new ClickTracker(AppContext.getContext()).getInt("az_gp", -1);
    }

    public static String getMarketDetails() {
        return new ClickTracker(AppContext.getContext()).getString("az_market_details", "");
    }

    public static long getUploadTime() {
        return new ClickTracker(AppContext.getContext()).getLong("al_upload_time", 0);
    }
}
