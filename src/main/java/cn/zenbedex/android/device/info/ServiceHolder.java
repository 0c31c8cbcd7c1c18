package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.config.ValueSource;

public final class ServiceHolder implements ValueSource {

    private static ServiceHolder INSTANCE = new ServiceHolder();

    /**
     * Alias of instance(); both return the same object, created once at class load.
     */
    public static ServiceHolder shared() {
        return instance();
    }

    public static ServiceHolder instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceFactory.identity();
    }
}
