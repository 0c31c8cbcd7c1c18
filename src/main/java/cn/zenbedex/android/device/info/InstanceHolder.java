package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class InstanceHolder implements ConfigBundle {

    /**
     * Created at class load; instance() and getInstance() always return this same object.
     */
    private static InstanceHolder INSTANCE = new InstanceHolder();

    public static InstanceHolder instance() {
        return INSTANCE;
    }

    public static InstanceHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.options();
    }
}
