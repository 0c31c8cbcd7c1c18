/*
 * Static helpers for ad download and install handling. They decide from remote config whether the
 * cloud DSP path is on, derive a file name, local path and remote size for a download URL, read
 * the package name out of an APK file, check whether a package is installed, and compare a
 * timestamp's calendar day with today. The methods share no state, and none of them need to be
 * called in any order.
 */
package com.telvolor.common.ad.dsp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnero.core.utils.Utils;

import app.config2.RemoteConfigController;
import app.common.core.AdLogger;
import core.util.common.storage.StorageHelper;
import app.common.AppContext;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DspStateUtil {

    /**
     * Tag passed to AdLogger when getPackageName reports which lookup step failed.
     */
    private static final String TAG = "Reward.Utils";
    public static final int APP_INSTALL_COMPLETE = 8;

    /**
     * Returns false outright when the "new_version_for_google" flag is set, and true when
     * "cloud_dsp_version_switch" is empty. Otherwise that value is read as a JSON array of version
     * strings, and the result is false only if the running version code is listed. Example: switch
     * ["120","121"] with version code 121 gives false; version 122 gives true.
     */
    public static boolean dspCloudIsOpen() {
        if (RemoteConfigController.getBoolean("new_version_for_google")) {
            return false;
        }
        String defaultDsp = RemoteConfigController.getRemoteConfig().getString("cloud_dsp_version_switch");
        Log.d("gg", "=====defaultDsp===" + defaultDsp);
        if (TextUtils.isEmpty(defaultDsp)) {
            return true;
        }
        // Parsing is not wrapped in a try, so a value that is not a JSON string array throws out
        // of this method.
        List<String> versionList = new Gson().fromJson(defaultDsp, new TypeToken<ArrayList<String>>() {
        }.getType());
        // The int version code is turned into a string because the list holds strings, and
        // contains compares with equals.
        String versionCode = Utils.getVersionCode(AppContext.getContext()) + "";
        Log.d("gg", "=====defaultDsp=versionCode==" + versionCode);
        if (!TextUtils.isEmpty(versionCode) && versionList.contains(versionCode)) {
            Log.d("gg", "=====defaultDsp=return==false");
            return false;
        } else {
            Log.d("gg", "=====defaultDsp=return==true");
            return true;
        }
    }

    /**
     * @return 获取filename
     */
    public static String getFileNameFromURL(String url) {
        // No Content-Disposition or MIME type is passed, so the name comes from the URL path
        // alone. For example, a path ending in /files/game.apk yields game.apk.
        return URLUtil.guessFileName(url, null, null);
    }

    /**
     * 获取文件路径
     *
     * @param filename 文件名
     */
    public static String getFilePath(String filename) {
        // Joins the storage base directory and the name with the platform separator; it does not
        // check that the file exists.
        return StorageHelper.getBaseDir() + File.separator + filename;
    }

    /**
     * 获取文件大小
     *
     * @param url url
     */
    public static long getFileSizeFromURL(final String url) {
        // Returns 0 for an empty or malformed URL and on any I/O failure. getContentLength returns
        // -1 when the server sends no length, so callers can see 0 or -1.
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return 0;
        }
        try {
            // Reading the length makes the connection do a network round trip, so this must not
            // run on the main thread.
            return ((HttpURLConnection) u.openConnection()).getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取包名
     *
     * @param context
     * @param path    apk本地路径
     */
    public static String getPackageName(final Context context, final String path) {
        // Parses the APK archive at path without installing it. It returns "" when the path is
        // empty, when any lookup step yields null (each step logs which one), or when an exception
        // is swallowed.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    ApplicationInfo appInfo = info.applicationInfo;
                    if (appInfo != null) {
                        return appInfo.packageName;
                    } else {
                        AdLogger.log(TAG, "getPackageName : can not get application info");
                    }
                } else {
                    AdLogger.log(TAG, "getPackageName : can not get package info");
                }
            } else {
                AdLogger.log(TAG, "getPackageName : can not get package manager");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断是否安装
     *
     * @param context     context
     * @param packageName 包名
     */
    public static boolean isInstalled(final Context context, final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        // An empty or null name is rejected above, so the helper never sees one.
        return AndroidUtilities.isAppInstalled(context, packageName);
    }

    /**
     * 判断是否安装
     *
     * @param context     context
     * @param packageName 包名
     */
    public static boolean isInstalled2(final Context context, final String packageName) {
        // On API levels above 29 this first scans every activity that answers ACTION_MAIN for a
        // matching package. If none matches, or on older levels, it falls back to the same check
        // as isInstalled, so a hit from either check gives true.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        //Android11适配
        if (Build.VERSION.SDK_INT>29){//安卓11的机型
            // The intent has only an action and no category, so any activity declaring ACTION_MAIN
            // matches, not just launcher entries.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            List<ResolveInfo> resolveInfos
                    = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
            for (ResolveInfo resolveInfo: resolveInfos) {
                //找到了
                if (packageName.equals(resolveInfo.activityInfo.packageName)){
                    return true;
                }
            }
            return AndroidUtilities.isAppInstalled(context, packageName);
        }
        return AndroidUtilities.isAppInstalled(context, packageName);
    }

    /**
     * Both times are cut to their local calendar date by formatting and parsing with "yyyy-MM-dd".
     * The whole-day difference decides the result, so this is true for any earlier day, not only
     * yesterday. Example: 23:50 yesterday against 00:10 today gives interval 1, so true. The same
     * day gives 0, and a future day gives a negative value, so both give false.
     */
    public static boolean isYesterday(long milliseconds) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateSrc = sdf.parse(sdf.format(new Date(milliseconds)));
            Date dateDst = sdf.parse(sdf.format(new Date()));
            // 清空小时分钟秒数后，相差一天的小时数量应该是24的整数倍，已是24的整数倍说明只是隔天
            long time = dateSrc.getTime();
            // 1000 * 3600 * 24 = 86,400,000 ms, which fits in an int.
            long interval = (dateDst.getTime() - time) / (1000 * 3600 * 24);
            return interval >= 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
