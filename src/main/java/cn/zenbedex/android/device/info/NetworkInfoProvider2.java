/*
 * Wraps a Context, ConnectivityManager and WifiManager as a ConfigBundle whose get() asks
 * DeviceInfoCollector for the device's DNS servers using those three objects. Instances come only
 * from create(), which stores the arguments unchanged.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class NetworkInfoProvider2 implements ConfigBundle {


    private Context context;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;


    private NetworkInfoProvider2(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    public static NetworkInfoProvider2 create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return new NetworkInfoProvider2(context, connectivityManager, wifiManager);
    }

    @Override
    public Object get() {
        // Passes on the same references given to create(); nothing is checked here, so a null
        // argument reaches the collector as it is.
        return DeviceInfoCollector.getDnsServers(context, connectivityManager, wifiManager);
    }
}
