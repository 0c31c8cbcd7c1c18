/*
 * Adapts the collector's network lookup to ConfigBundle, keeping the Context passed to create()
 * and supplying it on every get().
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class NetworkInfoProvider implements ConfigBundle {

    private Context context;

    private NetworkInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.getNetworkInfo(context);
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static NetworkInfoProvider create(Context context) {
        return new NetworkInfoProvider(context);
    }
}
