/*
 * Returns the advertising id from DeviceHelper, turning null into an empty string so callers never
 * get null.
 */
package san.ads;

import android.content.Context;

import com.talnero.core.utils.device.DeviceHelper;

/**
 * The device's Google advertising id.
 */
public class AdvertisingInfo {

    public static String getGaid(Context context) {
        String gaid = DeviceHelper.getGAID(context);
        return gaid == null ? "" : gaid;
    }
}
