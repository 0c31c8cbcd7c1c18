package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ProviderFour implements ConfigBundle {

    private final Context context;

    private ProviderFour(Context context) {
        this.context = context;
    }

    public static ProviderFour create(Context context) {
        return new ProviderFour(context);
    }

    /**
     * Collection happens here, not in create(), so each call repeats it with this context.
     */
    @Override
    public Object get() {
        return DeviceInfoCollector.collectFour(context);
    }
}
