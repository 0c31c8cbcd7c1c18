package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.config.ValueSource;

public final class CollectorHolder implements ValueSource {

    private static CollectorHolder INSTANCE = new CollectorHolder();

    public static CollectorHolder instance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceFactory.collect();
    }
}
