/*
 * Wraps DeviceHelper's advertising id in an immutable AdIdInfo pair.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.talnero.core.utils.device.DeviceHelper;

/**
 * The device's advertising id and whether ad tracking is limited (no id available).
 */
public class InstallInfoProvider {

    public static AdIdInfo getAdIdInfo(Context context) {
        String gaid = DeviceHelper.getGAID(context);
        // Limited is derived from the id alone: a null or empty id counts as limited, including
        // when the id simply could not be read.
        return new AdIdInfo(gaid, TextUtils.isEmpty(gaid));
    }

    public static class AdIdInfo {
        private final String id;
        private final boolean limited;

        public AdIdInfo(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }

        public String getId() {
            return id;
        }

        public boolean isLimited() {
            return limited;
        }
    }
}
