/*
 * Exposes settings information through one shared ConfigBundle instance whose get() takes no
 * Context and delegates to DeviceInfoCollector.collectSettingsInfo().
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class SettingsInfoProvider implements ConfigBundle {
    private static SettingsInfoProvider INSTANCE = new SettingsInfoProvider();

    public static SettingsInfoProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.collectSettingsInfo();
    }
}
