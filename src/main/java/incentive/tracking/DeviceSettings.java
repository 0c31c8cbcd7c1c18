package incentive.tracking;

import app.common.AppContext;

/**
 * All values live in the "device_settings" store, and each call opens a new PrefsStore on it.
 */
public class DeviceSettings {
    public static String getMacAddress() {
        return new PrefsStore(AppContext.getContext(), "device_settings").getValue("mac_address");
    }

    public static void setMacAddress(String macAddress) {
        new PrefsStore(AppContext.getContext(), "device_settings").putString("mac_address", macAddress);
    }

    public static String getDeviceId() {
        return new PrefsStore(AppContext.getContext(), "device_settings").getValue("device_id");
    }

    public static void setDeviceId(String deviceId) {
        new PrefsStore(AppContext.getContext(), "device_settings").putString("device_id", deviceId);
    }

    public static String getAndroidId() {
        return new PrefsStore(AppContext.getContext(), "device_settings").getValue("android_id");
    }

    public static void setAndroidId(String androidId) {
        new PrefsStore(AppContext.getContext(), "device_settings").putString("android_id", androidId);
    }

    /**
     * The user agent is stored under "WebSettings_UA" and comes back as an empty string when it
     * was never set.
     */
    public static String getUserAgent() {
        return new PrefsStore(AppContext.getContext(), "device_settings").getString("WebSettings_UA", "");
    }
}
