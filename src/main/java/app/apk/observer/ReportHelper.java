package app.apk.observer;

import app.common.AppContext;
import app.common.ConfigStore;

/**
 * Values attached to APK download reports, from the cloud config.
 */
public class ReportHelper {

    /**
     * The report status sent with every event ("apk_report_status", 0).
     */
    public static int getReportStatus() {
        return ConfigStore.getInt(AppContext.getContext(), "apk_report_status", 0);
    }

    /**
     * The app's distribution channel id ("channel_id", -1 when unknown).
     */
    public static int getChannelId() {
        return ConfigStore.getInt(AppContext.getContext(), "channel_id", -1);
    }
}
