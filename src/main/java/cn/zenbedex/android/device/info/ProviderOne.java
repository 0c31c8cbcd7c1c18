package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ProviderOne implements ConfigBundle {

    private Context context;

    private ProviderOne(Context context) {
        this.context = context;
    }

    /**
     * Only way to build one; the context is kept and read at each get() call.
     */
    public static ProviderOne create(Context context) {
        return new ProviderOne(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectOne(context);
    }
}
