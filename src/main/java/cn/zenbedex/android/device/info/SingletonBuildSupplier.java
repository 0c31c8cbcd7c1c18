/*
 * get() returns DeviceInfoCollector.getBuildInfo() on every call, and getInstance always returns
 * the same instance, built when the class initializes.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class SingletonBuildSupplier implements ConfigBundle {

    private static SingletonBuildSupplier INSTANCE = new SingletonBuildSupplier();

    @Override
    public Object get() {
        return DeviceInfoCollector.getBuildInfo();
    }


    public static SingletonBuildSupplier getInstance() {
        return INSTANCE;
    }


}
