/*
 * Offers DeviceInfoCollector.getHolderInfo() through a single static ConfigBundle instance shared
 * by all callers of getInstance().
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ProviderHolder implements ConfigBundle {

    private static ProviderHolder INSTANCE = new ProviderHolder();

    public static ProviderHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getHolderInfo();
    }

}
