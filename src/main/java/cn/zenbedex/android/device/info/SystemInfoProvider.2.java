package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class SystemInfoProvider implements ConfigBundle {
    private Context context;

    private SystemInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Creates a new provider per call; the context is kept and used on each get().
     */
    public static SystemInfoProvider create(Context context) {
        return new SystemInfoProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectSystemInfo(context);
    }
}
