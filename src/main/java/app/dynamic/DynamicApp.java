package app.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import base.utils.config.BundleConfig;

import java.util.ArrayList;

/**
 * Names and keys are built from the bundle's package prefix, so each bundle gets its own broadcast
 * action and settings key.
 */
public class DynamicApp {

    public static final String packagePrefix = BundleConfig.packagePrefix;
    public static final String sdkSuffix = BundleConfig.sdkSuffix;
    public static final String sdkId = BundleConfig.sdkId;

    /**
     * With prefix "abc" this is "com.talnero.package.action.abc_completed".
     */
    public static final String completedAction = "com.talnero.package.action." + packagePrefix + "_completed";
    public static final String pathKey = "key_dynamic_app_" + packagePrefix + "_path";

    static {
        new ArrayList<>();
    }

    /**
     * Returns 0 if the package is not installed, 1 if its version is at least the given one, 2 if it is older.
     */
    public static int checkVersion(Context context, String packageName, int versionCodeToTest) {
        int currentVersionCode;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            currentVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }

        // Equal version codes count as up to date and return 1.
        if (currentVersionCode >= versionCodeToTest) {
            return 1;
        } else {
            return 2;
        }
    }
}
