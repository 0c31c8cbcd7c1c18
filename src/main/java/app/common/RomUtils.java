/*
 * Reads system properties by calling android.os.SystemProperties.get through reflection, and uses
 * them to report the MIUI version.
 */
package app.common;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Vendor ROM facts.
 */
public class RomUtils {

    static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            // Any reflection failure gives "", the same as an unset property, so callers cannot
            // tell the two apart.
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Xiaomi's MIUI: its version code and name from the system properties.
     */
    public static class MiuiInfo {

        public static boolean isMiui() {
            // Detection rests on the version name property alone being non-empty.
            return !TextUtils.isEmpty(getMiuiName());
        }

        public static String getMiuiCode() {
            return getSystemProperty("ro.miui.ui.version.code");
        }

        public static String getMiuiName() {
            return getSystemProperty("ro.miui.ui.version.name");
        }
    }
}
