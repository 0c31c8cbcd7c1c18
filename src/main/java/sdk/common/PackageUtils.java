/*
 * Looks up a package's install info through the PackageManager and turns both a missing package
 * and any runtime failure of the lookup into null.
 */
package sdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Installed package lookups.
 */
public class PackageUtils {

    /**
     * Null when the package is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks only for the base package info, such as version name and code, with no
            // components or signatures filled in.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
