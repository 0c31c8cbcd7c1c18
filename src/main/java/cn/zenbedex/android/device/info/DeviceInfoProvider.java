package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Device info collector
 */
public final class DeviceInfoProvider implements ConfigBundle {

    private final Context context;

    private DeviceInfoProvider(Context context) {
        this.context = context;

    }

    public static DeviceInfoProvider create(Context context) {
        return new DeviceInfoProvider(context);
    }

    /**
     * Builds a new instance on every call; without a context it collects only what needs none.
     */
    public static DeviceInfoProvider getInstance() {
        return new DeviceInfoProvider(null);
    }

    @Override
    public Object get() {
        // Each call runs a fresh collection with the stored context. Nothing from earlier calls is
        // cached.
        return DeviceInfoCollector.collectDeviceInfo(context);
    }
}
