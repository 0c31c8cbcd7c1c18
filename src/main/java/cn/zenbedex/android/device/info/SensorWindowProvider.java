/*
 * Keeps a Context, SensorManager and WindowManager captured at creation. On each get(), it passes
 * all three to DeviceInfoCollector.collectSensorWindow and returns the result as an Object.
 * Callers supply both managers, so this class does no service lookup itself.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Sensor window data provider.
 */

public final class SensorWindowProvider implements ConfigBundle {

    private final Context context;

    private final SensorManager sensorManager;

    private final WindowManager windowManager;

    private SensorWindowProvider(Context context, SensorManager sensorManager, WindowManager windowManager) {
        this.context = context;
        this.sensorManager = sensorManager;
        this.windowManager = windowManager;
    }

    /**
     * Stores the arguments as given, with no null check here.
     */
    public static SensorWindowProvider create(Context context, SensorManager sensorManager, WindowManager windowManager) {
        return new SensorWindowProvider(context, sensorManager, windowManager);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectSensorWindow(this.context, this.sensorManager, this.windowManager);
    }
}
