/*
 * Reads and writes device identifiers and a stored user-agent string through static accessors over
 * one preference store. Each setter writes under the same key its getter reads, so a stored value
 * is seen by later calls; getUserAgent supplies the User-Agent header that TrackUrlSender sends
 * with tracking requests.
 */
package incentive.tracking;

import app.common.AppContext;
import lib.util.PreferenceStore;

/**
 * All values live in the "device_settings" store, and each call opens a new PreferenceStore on it.
 */
public class DeviceSettings {
    public static String getMacAddress() {
        return new PreferenceStore(AppContext.getContext(), "device_settings").getString("mac_address");
    }

    public static void setMacAddress(String macAddress) {
        new PreferenceStore(AppContext.getContext(), "device_settings").putString("mac_address", macAddress);
    }

    public static String getDeviceId() {
        return new PreferenceStore(AppContext.getContext(), "device_settings").getString("device_id");
    }

    public static void setDeviceId(String deviceId) {
        new PreferenceStore(AppContext.getContext(), "device_settings").putString("device_id", deviceId);
    }

    public static String getAndroidId() {
        return new PreferenceStore(AppContext.getContext(), "device_settings").getString("android_id");
    }

    public static void setAndroidId(String androidId) {
        new PreferenceStore(AppContext.getContext(), "device_settings").putString("android_id", androidId);
    }

    public static String getUserAgent() {
        // Unlike the other getters, this one passes an empty string as the default argument for a
        // missing WebSettings_UA entry.
        return new PreferenceStore(AppContext.getContext(), "device_settings").getString("WebSettings_UA", "");
    }
}
