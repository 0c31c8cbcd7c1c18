package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class DeviceInfoProvider implements ConfigBundle {

    private DeviceInfoProvider() {
    }

    /**
     * Builds a new instance on every call; nothing is cached here.
     */
    public static DeviceInfoProvider getInstance() {
        return new DeviceInfoProvider();
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectDeviceInfo();
    }
}
