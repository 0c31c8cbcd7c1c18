/*
 * One shared instance reports the VM heap figures (max, total, free) and processor count, read
 * fresh on each get.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class RuntimeProvider implements ConfigBundle {
    private static RuntimeProvider INSTANCE = new RuntimeProvider();

    public static RuntimeProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        // collectProfile stores the result under the "runtime" key.
        return DeviceInfoCollector.getRuntimeInfo();
    }

}
