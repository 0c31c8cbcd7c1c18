/*
 * Classifies a file name as a split-APK bundle by its extension.
 */
package app.common;

import android.text.TextUtils;

/**
 * Split-APK bundles (.sapk, .apks, .xapk) need an installer of their own.
 */
public class SapkChecker {

    public static boolean isSapk(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // The match is case-sensitive, so "app.XAPK" is not treated as a bundle.
        return fileName.endsWith(".sapk") || fileName.endsWith(".apks") || fileName.endsWith(".xapk");
    }
}
