/*
 * Exposes build information as a ConfigBundle through one shared instance, whose get() delegates
 * each call to DeviceInfoCollector.getBuildInfo().
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class BuildInfoProvider implements ConfigBundle {
    private static BuildInfoProvider INSTANCE = new BuildInfoProvider();

    public static BuildInfoProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getBuildInfo();
    }
}
