/*
 * Static getters for screen size, build identifiers and the advertising id, each read afresh on
 * every call.
 */
package san.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.talnero.core.utils.device.DeviceHelper;

/**
 * Device facts of the report header.
 */
public class DeviceInfo {

    /**
     * Screen width and height in pixels.
     */
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // First is width, second height, as the resources' display metrics report them at call
        // time.
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The build's incremental id (Build.VERSION.INCREMENTAL).
     */
    public static String getCidSn() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * The build's display id (Build.DISPLAY).
     */
    public static String getBuildNum() {
        return Build.DISPLAY;
    }

    public static String getGaid(Context context) {
        // Unlike AdvertisingInfo.getGaid, this passes DeviceHelper's result through unchanged,
        // null included.
        return DeviceHelper.getGAID(context);
    }
}
