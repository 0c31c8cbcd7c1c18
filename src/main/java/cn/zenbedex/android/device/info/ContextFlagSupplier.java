/*
 * Holds one Context and, on each get() or getFlag() call, hands it to
 * DeviceInfoCollector.getContextFlag and returns that Boolean; instances come only from create.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class ContextFlagSupplier implements ConfigBundle {

    private Context context;

    private ContextFlagSupplier(Context context) {
        this.context = context;
    }

    @Override
    public Object get() throws Throwable {
        return getFlag();
    }

    public Boolean getFlag() {
        // Nothing is cached, so each call queries again.
        return DeviceInfoCollector.getContextFlag(context);
    }

    public static ContextFlagSupplier create(Context context) {
        return new ContextFlagSupplier(context);
    }
}
