package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Only holds the context; get() hands it to the single-argument collector on each call.
 */
public final class ExtraInfoProvider implements ConfigBundle {

    private final Context context;

    private ExtraInfoProvider(Context context) {
        this.context = context;
    }

    public static ExtraInfoProvider create(Context context) {
        return new ExtraInfoProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collect(context);
    }

}
