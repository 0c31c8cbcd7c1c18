/*
 * Shared singleton that adapts DeviceInfoCollector.collect() to the ConfigBundle interface.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class CollectorHolder implements ConfigBundle {

    private static CollectorHolder INSTANCE = new CollectorHolder();

    public static CollectorHolder instance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        // Nothing is cached, so each call collects again, and any Throwable from collect() reaches
        // the caller.
        return DeviceInfoCollector.collect();
    }
}
