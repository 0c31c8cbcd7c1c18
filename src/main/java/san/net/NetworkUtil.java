/*
 * Answers two questions about the active network for ad requests: a coarse type string and the
 * mobile subtype. Each call queries ConnectivityManager afresh. The instance holds only a context,
 * preferring the application context so a passed Activity is not kept.
 */
package san.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as the ad requests report it.
 */
public class NetworkUtil {
    /**
     * getMobileNetworkType's answer when the device is not on a mobile network.
     */
    public static final int NOT_MOBILE = -1001;

    private final Context context;

    private NetworkUtil(Context context) {
        this.context = context;
    }

    public static NetworkUtil getInstance(Context context) {
        // Creates a new instance on every call; nothing is cached between calls.
        return new NetworkUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private NetworkInfo active() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public String getNetworkType() {
        NetworkInfo info = active();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that isn't Wi-Fi, Ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The mobile network's subtype (TelephonyManager.NETWORK_TYPE_*), or NOT_MOBILE.
     */
    public int getMobileNetworkType() {
        NetworkInfo info = active();
        // Wi-Fi, no network and a disconnected network all give NOT_MOBILE (-1001).
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NOT_MOBILE;
        }
        return info.getSubtype();
    }
}
