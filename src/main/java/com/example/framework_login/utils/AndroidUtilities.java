/*
 * Static Android helpers for posting work to the main thread, checking whether packages are
 * installed, and getting fingerprints of this app's signing certificate. The two UI-thread posting
 * methods and cancelRunOnUIThread all use one shared Handler, which exists only after init has
 * been called. The fingerprint helpers read the package signatures through PackageManager and hash
 * them with MessageDigest.
 */
package com.example.framework_login.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import app.common.AppContext;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AndroidUtilities {
    /**
     * Bound to the main looper by init and null before that, so cancelRunOnUIThread and
     * runOnUIThread need init first.
     */
    private static volatile Handler applicationHandler;

    public static void cancelRunOnUIThread(Runnable runnable) {
        applicationHandler.removeCallbacks(runnable);
    }

    /**
     * An empty name gives false without a lookup, and the GET_UNINSTALLED_PACKAGES flag also
     * counts packages that were uninstalled but kept their data.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hashes the first signature with SHA-1 into uppercase hex pairs joined by colons. A byte 0x0A
     * becomes "0A" through the zero padding, and the trailing colon is cut at the end. It returns
     * null if the package or the algorithm is not found.
     */
    public static String getSha1(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString =
                        Integer.toHexString(0xFF & publicKey[i])
                                .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void init(Context context) {
        applicationHandler = new Handler(context.getMainLooper());
    }

    /**
     * Unlike checkApkExist, there is no empty-name check and the lookup uses flag 0.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getApplicationInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * For each signature it prints a Base64 SHA digest to standard output, then prints the colon
     * hex SHA-1 from getSha1. The package name comes from AppContext rather than from the context
     * argument, and any failure in the loop is printed rather than thrown.
     */
    public static void printJksHashAndSha(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    AppContext.getContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                System.out.println("devlog :hash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            System.out.println("devlog hash:" + e.getMessage());
        }
        String sha1 = AndroidUtilities.getSha1(context);
        System.out.println("devlog sha1:" + sha1);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of 0 posts at once; any other value is passed to postDelayed.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            applicationHandler.post(runnable);
        } else {
            applicationHandler.postDelayed(runnable, delay);
        }
    }
}
