/*
 * Reports the active network as a pair of flags. It prefers NetworkCapabilities on API 23 and
 * later, and falls back to the legacy NetworkInfo type when no capabilities are available. The two
 * flags are never both true.
 */
package com.talnero.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Pair;

/**
 * State of the device's active network, read from ConnectivityManager.
 */
public class NetUtils {

    /**
     * first: connected through WiFi or another link that is not cellular (ethernet, VPN, ...);
     * second: connected through the cellular network. Both are false when there is no connected
     * network, no context, or the app may not read the network state.
     */
    public static Pair<Boolean, Boolean> getNetworkState(Context context) {
        boolean connected = false;
        boolean cellular = false;
        // A null context gives no ConnectivityManager, and so the (false, false) result.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                NetworkCapabilities caps = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network network = cm.getActiveNetwork();
                    caps = network == null ? null : cm.getNetworkCapabilities(network);
                }
                if (caps != null) {
                    // Here "connected" means the network has the internet capability, which the
                    // NetworkInfo path does not check.
                    connected = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    cellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                } else {
                    // Before API 23, or when the active network has no capabilities to report.
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    connected = info != null && info.isConnected();
                    // info is non-null whenever connected is true, so getType is reached only on a
                    // real NetworkInfo.
                    cellular = connected && isCellularType(info.getType());
                }
            } catch (SecurityException e) {
                // ACCESS_NETWORK_STATE is missing: the state cannot be known.
                connected = false;
            }
        }
        // Connected over cellular gives (false, true), over WiFi or ethernet (true, false), and
        // not connected gives (false, false).
        return new Pair<>(connected && !cellular, connected && cellular);
    }

    private static boolean isCellularType(int type) {
        // Only the mobile legacy types count as cellular; every other type, such as WiFi or
        // ethernet, goes to the first flag.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                return true;
            default:
                return false;
        }
    }
}
