/*
 * Classifies the device as a tablet, through Utils.d, or as a foldable, through a hinge-sensor
 * system feature. Both answers are false when AppContext is not set.
 */
package base.common.core.util.device.type;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talnero.core.utils.Utils;

import app.common.AppContext;

/**
 * The kind of device the app runs on.
 */
public class DeviceType {
    /** PackageManager.FEATURE_SENSOR_HINGE_ANGLE (API 30): the device has a hinge. */
    private static final String FEATURE_HINGE = "android.hardware.sensor.hinge_angle";

    /**
     * A tablet, by screen size (see Utils.d); false before AppContext is set.
     */
    public static boolean isTablet() {
        Context context = AppContext.getContext();
        // This returns false when there is no context, so an early call reads as not a tablet.
        return context != null && Utils.d(context) == Utils.DEVICETYPE.DEVICE_PAD;
    }

    /**
     * A foldable: the device reports a hinge sensor.
     */
    public static boolean isFoldable() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // hasSystemFeature gives false on systems that do not know the feature name, so older
        // devices read as not foldable.
        return pm != null && pm.hasSystemFeature(FEATURE_HINGE);
    }
}
