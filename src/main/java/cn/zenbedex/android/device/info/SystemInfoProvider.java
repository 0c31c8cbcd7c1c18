/*
 * Adapts the collector's system-info lookup to ConfigBundle, with the Context fixed through
 * create() and passed along on each get().
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class SystemInfoProvider implements ConfigBundle {

    /**
     * Final, so one provider always queries with the same Context.
     */
    private final Context context;

    private SystemInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getSystemInfo(context);
    }

    public static SystemInfoProvider create(Context context) {
        return new SystemInfoProvider(context);
    }
}
