package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * One shared, stateless instance; get() passes on whatever collectAll throws.
 */
public final class InstanceHolder implements ConfigBundle {

    private static InstanceHolder INSTANCE = new InstanceHolder();

    public static InstanceHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.collectAll();
    }

}
