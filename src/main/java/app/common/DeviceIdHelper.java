/*
 * Caches the device id from DeviceHelper in a volatile static, so it is read at most a few times
 * per process. initialize can fill the cache early from a given context; otherwise getDeviceId
 * fills it lazily through AppContext.
 */
package app.common;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.talnero.core.utils.device.DeviceHelper;

/**
 * The device id the ad SDK sends with its tracking (DeviceHelper's id), kept once read.
 */
public class DeviceIdHelper {
    private static volatile String deviceId;

    public static String getDeviceId() {
        String id = deviceId;
        // Two threads may both see null and both query DeviceHelper; whichever assigns last stays
        // cached.
        if (id == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                // Nothing is cached in this case, so a later call retries once a context exists.
                return "";
            }
            id = DeviceHelper.getDeviceId(context);
            deviceId = id;
        }
        return id;
    }

    /**
     * The device id as the given package reports it (this app's id for its own package).
     */
    public static String getDeviceId(Context context, String packageName) {
        // Any other package gets "". A null context falls through to this app's id.
        if (context != null && !TextUtils.equals(context.getPackageName(), packageName)) {
            return "";
        }
        return getDeviceId();
    }

    /**
     * Reads the id ahead of its first use.
     */
    public static void initialize(Context context) {
        if (deviceId == null && context != null) {
            deviceId = DeviceHelper.getDeviceId(context.getApplicationContext());
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
