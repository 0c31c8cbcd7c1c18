/*
 * Static Android helpers: a main-looper Handler for posting work to the UI thread, checks for
 * whether a package is present, and digests of the app's signing certificate. init must run before
 * runOnUIThread or cancelRunOnUIThread, since both use the handler it creates.
 */
package com.telvolor.common.ad.dsp;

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

/**
 * 系统级工具类
 */
public class AndroidUtilities {

    /**
     * Written by init and read from any thread; volatile makes the assigned handler visible to
     * other threads.
     */
    private static volatile Handler applicationHandler;

    public static void init(Context context) {
        applicationHandler = new Handler(context.getMainLooper());
    }

    /**
     * The GET_UNINSTALLED_PACKAGES flag also finds packages removed with their data kept. An empty
     * or null name returns false without a lookup.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Finds only installed packages; a missing package raises NameNotFoundException, which maps to
     * false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        applicationHandler.removeCallbacks(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of 0 posts to the end of the main queue; any other value goes to postDelayed in
     * milliseconds.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            applicationHandler.post(runnable);
        } else {
            applicationHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * For each signing signature, prints a Base64 SHA digest, then prints the colon-separated SHA1
     * from getSha1. Errors are printed, not thrown.
     */
    public static void printJksHashAndSha(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String printHashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                System.out.println("alder :hash:" + printHashKey);
            }
        } catch (Exception e) {
            System.out.println("alder hash:" + e.getMessage());
        }
        String sha1 = getSha1(ctx);
        System.out.println("alder sha1:" + sha1);
    }

    /**
     * Formats the SHA1 of the first signing certificate as upper-case hex pairs joined by colons;
     * for example, bytes 0x0A and 0xFF give "0A:FF". Returns null if the package or the algorithm
     * is not found.
     */
    public static String getSha1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (byte aPublicKey : publicKey) {
                String appendString = Integer.toHexString(0xFF & aPublicKey)
                        .toUpperCase(Locale.US);
                // Pads single-digit values to two characters, so 0x0A becomes "0A" rather than
                // "A".
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
