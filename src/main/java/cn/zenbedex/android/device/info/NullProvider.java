/*
 * Context-free ConfigBundle whose get() returns whatever DeviceInfoCollector.getNullInfo() yields.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class NullProvider implements ConfigBundle {

    private NullProvider() {
    }

    public static NullProvider getInstance() {
        // Creates a fresh instance per call.
        return new NullProvider();
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getNullInfo();
    }

}
