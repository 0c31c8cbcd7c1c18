package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ProviderSeven implements ConfigBundle {


    private final Context context;

    private ProviderSeven(Context context) {
        this.context = context;
    }

    /**
     * Stores the context only; collectSeven runs later, on every get() call.
     */
    public static ProviderSeven create(Context context) {
        return new ProviderSeven(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectSeven(context);
    }

}
