package app.common;

import android.content.Context;
import android.os.Looper;

import com.talnero.core.utils.device.DeviceHelper;

/**
 * The device id the ad SDK sends with its tracking (DeviceHelper's id), kept once read.
 */
public class DeviceIdHelper {
    private static volatile String deviceId;

    public static String getDeviceId() {
        String id = deviceId;
        if (id == null) {
            Context context = AppContext.getContext();
            if (context == null) {
                return "";
            }
            id = DeviceHelper.getDeviceId(context);
            deviceId = id;
        }
        return id;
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
