package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Context data provider.
 */

public final class ContextInfoProvider implements ConfigBundle {

    private final Context context;

    private ContextInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * The given context is kept for the provider's whole lifetime and passed unchanged to every
     * collection.
     */
    public static ContextInfoProvider create(Context context) {
        return new ContextInfoProvider(context);
    }

    @Override
    public Object build() {
        return DeviceInfoCollector.collectContextInfo(context);
    }
}
