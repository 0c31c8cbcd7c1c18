/*
 * Reads stored string values by key through Modules.get and reports whether the app is debuggable.
 * The key getters all go through decrypt, which passes an empty-string default and turns an empty
 * result into null, so callers only have to check for null. getKey adds a null-context check
 * before reading the secondary key.
 */
package cn.zenbedex.android.shell.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.zenbedex.android.device.config.Constants;
import cn.zenbedex.android.net.util.Modules;

public class AppInfoHelper {

    private static int cachedFlag;

    public static String getPrimaryKey(Context context) {
        return decrypt(context, Constants.PRIMARY_KEY);
    }

    public static boolean isDebuggable(Context context) {
        // Both calls to getApplicationInfo are checked, so a null ApplicationInfo gives false
        // instead of throwing.
        return context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static String getSecondaryKey(Context context) {
        return decrypt(context, Constants.SECONDARY_KEY);
    }

    /**
     * @return null if the context is null or no key is stored.
     */
    public static String getKey(Context context) {
        if (context == null) return null;
        return getSecondaryKey(context);
    }

    public static String readKey(Context context, String key) {
        return decrypt(context, key);
    }

    private static String decrypt(Context context, String key) {
        // The cast expects a String back; the empty default is the value the next line maps to
        // null.
        String s = (String) Modules.get(context, key, (Object) "");
        return s.equals("") ? null : s;
    }
}
