/*
 * get() returns DeviceInfoCollector.getInfo() and catches nothing, so failures reach the caller;
 * getInstance always returns the one instance built when the class initializes.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * 信息提供者
 */
public final class SingletonInfoSupplier implements ConfigBundle {

    private static SingletonInfoSupplier INSTANCE = new SingletonInfoSupplier();

    public static SingletonInfoSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.getInfo();
    }
}
