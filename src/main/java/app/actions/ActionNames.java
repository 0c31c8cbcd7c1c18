/*
 * Maps full Android broadcast action strings for package, screen, power, connectivity, wifi and
 * media events to short labels, and returns any other action unchanged.
 */
package app.actions;

public class ActionNames {
    /**
     * A switch on a String calls hashCode on it, so a null action throws NullPointerException; for
     * example "android.intent.action.SCREEN_ON" yields "ScreenOn", while "custom.ACTION" comes
     * back as is.
     */
    public static String shortenAction(String action) {
        switch (action) {
            case "android.intent.action.PACKAGE_ADDED": return "PackageAdded";
            case "android.intent.action.PACKAGE_REPLACED": return "PackageReplaced";
            case "android.intent.action.PACKAGE_REMOVED": return "PackageRemoved";
            case "android.intent.action.USER_PRESENT": return "UserPresent";
            case "android.intent.action.ACTION_POWER_CONNECTED": return "PowerConnected";
            case "android.net.conn.CONNECTIVITY_CHANGE": return "Connectivity";
            case "android.intent.action.SCREEN_OFF": return "ScreenOff";
            case "android.intent.action.SCREEN_ON": return "ScreenOn";
            case "android.net.wifi.WIFI_STATE_CHANGED": return "WifiStateChanged";
            case "android.net.wifi.STATE_CHANGE": return "NetWorkStateChanged";
            case "android.intent.action.MEDIA_MOUNTED": return "Mounted";
            case "android.intent.action.MEDIA_UNMOUNTED": return "Unmounted";
            default: return action;
        }
    }
}
