package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Only holds the context; get() hands it to the basic collector on each call.
 */
public final class BasicInfoProvider implements ConfigBundle {

    private Context context;

    private BasicInfoProvider(Context context) {
        this.context = context;
    }

    public static BasicInfoProvider create(Context context) {
        return new BasicInfoProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectBasic(context);
    }

}
