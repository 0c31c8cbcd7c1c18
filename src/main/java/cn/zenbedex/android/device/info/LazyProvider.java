/*
 * Exposes DeviceInfoCollector.getLazyInfo() through one shared ConfigBundle instance created when
 * the class loads.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class LazyProvider implements ConfigBundle {

    private static LazyProvider INSTANCE = new LazyProvider();

    public static LazyProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.getLazyInfo();
    }

}
