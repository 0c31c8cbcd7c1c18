/*
 * get() returns DeviceInfoCollector.getDeviceValue() without catching anything, so any Throwable
 * reaches the caller; getInstance always returns the instance built at class initialization.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * 信息提供者
 */
public final class SingletonDeviceSupplier implements ConfigBundle {

    private static SingletonDeviceSupplier INSTANCE = new SingletonDeviceSupplier();

    public static SingletonDeviceSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.getDeviceValue();
    }
}
