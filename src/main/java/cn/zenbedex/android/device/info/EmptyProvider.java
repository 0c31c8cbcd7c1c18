package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.provider.InfoProvider;

public final class EmptyProvider implements InfoProvider {

    private EmptyProvider() {
    }

    /**
     * Returns a fresh instance on every call; no singleton is kept.
     */
    public static EmptyProvider getInstance() {
        return new EmptyProvider();
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getEmptyInfo();
    }

}
