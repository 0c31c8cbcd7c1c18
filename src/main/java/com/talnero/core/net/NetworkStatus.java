/*
 * Maps NetUtils' pair of flags to one of three names; the non-cellular flag is checked first, so a
 * non-cellular connection is reported as WIFI.
 */
package com.talnero.core.net;

import android.content.Context;
import android.util.Pair;

/**
 * The device's network as it is now: WIFI (or another non-cellular link), MOBILE or OFFLINE.
 */
public final class NetworkStatus {
    private final String networkName;

    private NetworkStatus(String networkName) {
        this.networkName = networkName;
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        Pair<Boolean, Boolean> state = NetUtils.getNetworkState(context);
        if (state.first) {
            return new NetworkStatus("WIFI");
        }
        // MOBILE only when there is no non-cellular connection; otherwise OFFLINE, which includes
        // the case where the state cannot be read.
        return new NetworkStatus(state.second ? "MOBILE" : "OFFLINE");
    }

    public String getNetworkName() {
        return networkName;
    }
}
