/*
 * Wraps DeviceInfoCollector.getEmptyInfo() as a ConfigBundle that needs no Context.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class EmptyProvider implements ConfigBundle {

    private EmptyProvider() {
    }

    public static EmptyProvider getInstance() {
        // Returns a new object on every call; instances hold no state.
        return new EmptyProvider();
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getEmptyInfo();
    }

}
