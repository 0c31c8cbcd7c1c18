package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.config.ValueSource;

public final class ContextSupplier implements ValueSource {

    private final Context context;

    private  ContextSupplier(Context context) {
        this.context = context;
    }

    public static ContextSupplier create(Context context) {
        return new ContextSupplier(context);
    }

    @Override
    public Object get() {
        // Nothing is cached here; each get() call delegates again to DeviceFactory with the stored
        // context.
        return DeviceFactory.createDeviceId(context);
    }
}
