package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ProviderEight implements ConfigBundle {

    private Context context;

    private ProviderEight(Context context) {
        this.context = context;
    }

    public static ProviderEight create(Context context) {
        return new ProviderEight(context);
    }

    /**
     * Work is deferred to here and repeated per call; the stored context is never replaced.
     */
    @Override
    public Object get() {
        return DeviceInfoCollector.collectEight(context);
    }
}
