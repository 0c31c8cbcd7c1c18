/*
 * Static facts about the ad SDK: a fixed version code, returned as an int or a decimal string, and
 * a first-start time persisted through ClickTracker's key-value store. It also reads two
 * cloud-config flags through ConfigStore with the app-wide context, each defaulting to false when
 * unset.
 */
package app.sdk;

import android.content.Context;

import app.common.AppContext;
import app.common.ClickTracker;
import app.common.ConfigStore;

/**
 * Facts about the ad SDK: its version, when it was first set up on this device, and the modes the
 * cloud config puts it in.
 */
public class SdkInfo {
    public static final int VERSION_CODE = 5000010;

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersion() {
        return String.valueOf(VERSION_CODE);
    }

    /**
     * Time of the SDK's first start on this device (kept in the SDK's settings).
     */
    public static long getInitTime(Context context) {
        ClickTracker store = new ClickTracker(context);
        long time = store.getLong("sdk_init_time", 0L);
        // 0 means nothing stored yet, so the first call stores the current time and every later
        // call returns that same value.
        if (time == 0L) {
            time = System.currentTimeMillis();
            store.putLong("sdk_init_time", time);
        }
        return time;
    }

    /**
     * The app is a paid build ("is_paid").
     */
    public static boolean isPaid() {
        return ConfigStore.getBoolean(AppContext.getContext(), "is_paid", false);
    }

    /**
     * The SDK runs in its reduced mode ("lite_mode").
     */
    public static boolean isLiteMode() {
        return ConfigStore.getBoolean(AppContext.getContext(), "lite_mode", false);
    }
}
