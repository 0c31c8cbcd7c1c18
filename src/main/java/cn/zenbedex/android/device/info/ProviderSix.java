package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ProviderSix implements ConfigBundle {


    private final Context context;

    private ProviderSix(Context context) {
        this.context = context;
    }

    public static ProviderSix create(Context context) {
        return new ProviderSix(context);
    }

    /**
     * Each call runs collectSix afresh; results are not stored on this object.
     */
    @Override
    public Object get() {
        return DeviceInfoCollector.collectSix(context);
    }

}
