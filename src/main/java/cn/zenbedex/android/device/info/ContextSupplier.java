package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ContextSupplier implements ConfigBundle {

    private final Context context;

    private  ContextSupplier(Context context) {
        this.context = context;
    }

    public static ContextSupplier create(Context context) {
        return new ContextSupplier(context);
    }

    @Override
    public Object get() {
        // Nothing is cached here; each get() call delegates again to DeviceInfoCollector with the
        // stored context.
        return DeviceInfoCollector.createDeviceId(context);
    }
}
