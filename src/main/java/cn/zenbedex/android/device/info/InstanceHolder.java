package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.config.ValueSource;

public final class InstanceHolder implements ValueSource {

    /**
     * Created at class load; instance() always returns this same object.
     */
    private static InstanceHolder INSTANCE = new InstanceHolder();

    public static InstanceHolder instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceFactory.options();
    }
}
