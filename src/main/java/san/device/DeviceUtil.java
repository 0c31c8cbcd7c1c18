/*
 * Static helpers for the device facts an ad request carries: form factor, ABI, bitness, time zone
 * and advertising id.
 */
package san.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.talnero.core.utils.device.DeviceHelper;

import java.util.TimeZone;

/**
 * Device facts the ad requests carry.
 */
public class DeviceUtil {

    public enum DeviceType {
        PHONE, PAD
    }

    public static DeviceType getDeviceType(Context context) {
        // The mask keeps only the size bits of screenLayout; LARGE and XLARGE count as PAD, while
        // SMALL, NORMAL and UNDEFINED count as PHONE.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DeviceType.PAD : DeviceType.PHONE;
    }

    public static boolean is64Bit() {
        // True when the device lists any 64-bit ABI.
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /**
     * The default time zone's id, e.g. "Asia/Shanghai".
     */
    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getGaid(Context context) {
        return DeviceHelper.getGAID(context);
    }

    public static String getCpuAbi() {
        // The first entry of SUPPORTED_ABIS is the preferred ABI; an empty array gives an empty
        // string.
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
