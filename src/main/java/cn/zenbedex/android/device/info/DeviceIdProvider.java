/*
 * Adapts the collector's device-ID lookup to ConfigBundle by keeping the Context given to create()
 * and passing it on each get().
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class DeviceIdProvider implements ConfigBundle {

    private Context context;

    private DeviceIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so each call repeats the lookup.
        return DeviceInfoCollector.getDeviceId(this.context);
    }

    public static DeviceIdProvider create(Context context) {
        return new DeviceIdProvider(context);
    }
}
