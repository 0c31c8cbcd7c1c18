package cn.zenbedex.android.collect.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class SystemEnvironment {

    /**
     * Returns null when the package is absent or the lookup throws for any reason. Callers treat
     * null as not installed.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) { // NOSONAR
            // ignore
        }
        return packageInfo;
    }

    public static boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Any failure in the reflective lookup, including a missing class or method, leaves the
     * empty-string default.
     */
    public static String getSystemProperty(String propName) {
        String value = "";
        try {
            Class systemPropertyClazz = Class.forName(decode("0e726b6476627b283a3467494d434a52426f60727f676861756d63", 81));
            Method method = systemPropertyClazz.getMethod(decode("080176", 47), String.class);
            value = (String) method.invoke(systemPropertyClazz, propName);
        } catch (Throwable throwable) {
            // ignore
        }
        return value;
    }

    public static String decode(String source, int key) {
        try {
            char[] hex = source.toCharArray();
            // Odd-length input drops its last character. Empty input fails at data[0] and returns
            // an empty string.
            byte[] data = new byte[source.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(hex[i * 2]) << 4) | "0123456789abcdef".indexOf(hex[i * 2 + 1])));
            }
            byte bakey = ((byte) (key ^ 0x2c));
            data[0] = (byte) (data[0] ^ 0x6f);
            byte bakdata = data[0];
            for (int i = 1; i < data.length; i++) {
                byte tmp = data[i];
                data[i] = (byte) (data[i] ^ bakdata ^ bakey);
                bakdata = tmp;
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
