/*
 * Adapts process information collection to the ConfigBundle interface: create() captures a
 * Context, and each get() passes it to DeviceInfoCollector.collectProcessInfo().
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ProcessInfoProvider implements ConfigBundle {

    private Context context;

    private ProcessInfoProvider(Context context) {
        this.context = context;
    }

    public static ProcessInfoProvider create(Context context) {
        return new ProcessInfoProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectProcessInfo(context);
    }
}
