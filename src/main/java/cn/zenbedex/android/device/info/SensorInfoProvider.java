/*
 * Wraps a Context as a ConfigBundle; each get() call forwards that construction-time Context to
 * DeviceInfoCollector.collectSensorInfo() to obtain sensor information.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class SensorInfoProvider implements ConfigBundle {


    private final Context context;

    private SensorInfoProvider(Context context) {
        this.context = context;
    }

    public static SensorInfoProvider create(Context context) {
        return new SensorInfoProvider(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectSensorInfo(context);
    }
}
