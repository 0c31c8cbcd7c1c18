/*
 * Looks up the persistent device id through DeviceHelper with the shared AppContext, and can log
 * every lookup for debugging.
 */
package framework.base.utils.env;

import android.content.Context;
import android.util.Log;

import com.talnero.core.utils.device.DeviceHelper;

import app.common.AppContext;

/**
 * The device facts the app's framework hands to the SDKs it starts.
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";

    /**
     * The field is volatile so that a flag set on one thread is seen by lookups on other threads.
     */
    private static volatile boolean sDebug;

    /**
     * With debug on, each lookup is written to the log.
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * The persistent device id (see DeviceHelper); null before AppContext is set.
     */
    public static String getDeviceId() {
        Context context = AppContext.getContext();
        // The id is fetched on every call, not cached here; a null context gives null without
        // calling DeviceHelper.
        String id = context == null ? null : DeviceHelper.getDeviceId(context);
        if (sDebug) {
            Log.d(TAG, "device id: " + id);
        }
        return id;
    }
}
