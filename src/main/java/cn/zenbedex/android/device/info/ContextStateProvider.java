/*
 * Wraps an Android Context so that each call to get() passes it to
 * DeviceInfoCollector.collectContextState and returns that result as an Object.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Context state provider.
 */

public final class ContextStateProvider implements ConfigBundle {

    private Context context;

    private ContextStateProvider(Context context) {
        this.context = context;
    }

    /**
     * The constructor is private, so this factory is the only way to build an instance.
     */
    public static ContextStateProvider create(Context context) {
        return new ContextStateProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectContextState(this.context);
    }
}
