package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class Callback implements ConfigBundle {

    private final Context context;

    private Callback(Context context) {
        this.context = context;
    }

    /**
     * The constructor is private, so this is the only way to get one.
     */
    public static Callback create(Context context) {
        return new Callback(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectCallback(context);
    }
}
