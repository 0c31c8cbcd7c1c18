/*
 * Holds no state: get() returns DeviceInfoCollector.getDeviceInfo() on every call, and create
 * builds a fresh instance each time.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class DeviceInfoSupplier implements ConfigBundle {

    private DeviceInfoSupplier() {
    }

    public static DeviceInfoSupplier create() {
        return new DeviceInfoSupplier();
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getDeviceInfo();
    }
}
