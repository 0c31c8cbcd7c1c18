/*
 * Answers questions about packages using PackageManager and ActivityManager: whether a package is
 * installed, its versions and install times as JSON, and whether it has a foreground process. It
 * also checks whether the Play store is present and whether this app holds a permission. All
 * package lookups go through getPackageInfo, which turns a null context, an empty name or an
 * unknown package into null. For those inputs every method returns false or "" rather than
 * throwing.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Install state of the packages install (CPI) ads promote.
 */
public class CpiPolicy {

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * An install ad whose package is already installed is blocked.
     */
    public static boolean isBlocked(Context context, String packageName) {
        // Blocking is decided by install state alone, so this returns exactly what isInstalled
        // returns.
        return isInstalled(context, packageName);
    }

    /**
     * JSON of the installed package: version name and code, first install and last update time;
     * empty when not installed.
     */
    public static String getInstallInfo(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("pkg", packageName);
            // A null versionName leaves the key out, because JSONObject.put with a null value
            // removes the name.
            json.put("version_name", info.versionName);
            json.put("version_code", info.versionCode);
            json.put("first_install_time", info.firstInstallTime);
            json.put("last_update_time", info.lastUpdateTime);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the package runs a process in the foreground.
     */
    public static boolean isTopApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null, and it holds only the processes the platform chooses to show this
        // app.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process matches when it is in the foreground and either its process name equals
            // the package or the package is in its pkgList. A process named "a.b:remote" therefore
            // matches "a.b" only through pkgList.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && (packageName.equals(process.processName)
                    || (process.pkgList != null && java.util.Arrays.asList(process.pkgList).contains(packageName)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Play store is installed, so install ads can lead there.
     */
    public static boolean isEnabled(Context context) {
        return isInstalled(context, "com.android.vending");
    }

    /**
     * The app holds the permission.
     */
    public static boolean check(Context context, String permission) {
        // checkCallingOrSelfPermission also grants when a caller in an IPC call holds the
        // permission; outside an IPC call it checks this app alone.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // Flags 0 fetch the basic PackageInfo, which already carries versions and install
            // times. An unknown package throws NameNotFoundException, which is turned into null
            // below.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
