package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ProviderThree implements ConfigBundle {

    /**
     * Created eagerly at class load; all callers share this one context-free instance.
     */
    private static ProviderThree instance = new ProviderThree();

    public static ProviderThree getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectThree();
    }
}
