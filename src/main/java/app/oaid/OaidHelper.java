/*
 * Returns the OAID held in Callback's static field, mapping null to "" so callers never receive
 * null; context is not used.
 */
package app.oaid;

import android.content.Context;

import cn.zenbedex.android.binder.Callback;

/**
 * The device's OAID as the device-id collection last read it ("" until then).
 */
public class OaidHelper {

    public static String getOaid(Context context) {
        String oaid = Callback.oaid;
        return oaid == null ? "" : oaid;
    }
}
