/*
 * Pairs a Context with a caller-supplied WifiManager and forwards both to
 * DeviceInfoCollector.getWifiInfo each time getWifiInfo or get() runs, returning the resulting
 * String.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class WifiInfoSupplier implements ConfigBundle {

    private final Context context;
    private final WifiManager wifiManager;

    private WifiInfoSupplier(Context context,WifiManager manager) {
        this.context = context;
        this.wifiManager = manager;
    }

    @Override
    public Object get() throws Throwable {
        return getWifiInfo();
    }

    /**
     * 将wifi信息转换
     * @return 设备信息
     */
    public String getWifiInfo() {
        // Neither argument is checked here; whatever create received, including null, is passed
        // through as is.
        return DeviceInfoCollector.getWifiInfo(context, wifiManager);
    }

    public static WifiInfoSupplier create(Context context,WifiManager manager) {
        return new WifiInfoSupplier(context, manager);
    }
}
