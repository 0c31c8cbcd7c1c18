/*
 * Adapts DeviceInfoCollector.getNetworkType to ConfigBundle by binding a Context and
 * ConnectivityManager once at creation, so callers only need get().
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class DeviceIdService implements ConfigBundle {

    private  final Context context;

    private  final ConnectivityManager manager;

    private  DeviceIdService(Context context, ConnectivityManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * The only way to build an instance; both references are stored as given and neither is
     * checked for null.
     */
    public static DeviceIdService create(Context context, ConnectivityManager manager) {
        return new DeviceIdService(context, manager);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getNetworkType(context, manager);
    }
}
