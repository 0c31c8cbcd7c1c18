package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class Modules implements ConfigBundle {

    private Context context;

    private Modules(Context context) {
        this.context = context;
    }

    public static Modules create(Context context) {
        return new Modules(context);
    }

    /**
     * Nothing is cached: every call runs collectModules again with the stored context.
     */
    @Override
    public Object get() {
        return DeviceInfoCollector.collectModules(context);
    }
}
