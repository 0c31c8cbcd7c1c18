/*
 * Single shared ConfigBundle whose get() returns DeviceInfoCollector.identity(). Both shared() and
 * instance() return the same object, created at class load.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ServiceHolder implements ConfigBundle {

    private static ServiceHolder INSTANCE = new ServiceHolder();

    public static ServiceHolder shared() {
        return instance();
    }

    public static ServiceHolder instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.identity();
    }
}
