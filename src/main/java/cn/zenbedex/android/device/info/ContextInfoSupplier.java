/*
 * Keeps the Context given to create and, each time get() is called, passes it to
 * DeviceInfoCollector.getContextInfo, returning that result unchanged as an Object.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ContextInfoSupplier implements ConfigBundle {

    private final Context context;

    private ContextInfoSupplier(Context context) {
        this.context = context;
    }

    public static ContextInfoSupplier create(Context context) {
        return new ContextInfoSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getContextInfo(context);
    }
}
