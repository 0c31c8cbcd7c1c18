/*
 * Reports analytics events through StatsUtil and turns raw numbers into range labels for those
 * events. The collectOnclick overloads write a log line and then forward to the matching
 * reportEvent overload. The bucketing methods map counts, ages and millisecond durations onto
 * fixed interval strings. getDurationScope and getFileSizeScope delegate to ScopeUtils and format
 * its result with ScopeLabels. collectTime reports the elapsed time of a named function under the
 * function_time event.
 */
package com.example.framework_login.common;

import android.content.Context;

import com.example.framework_login.utils.ScopeUtils;

import app.log.Logger;
import framework.base.utils.stats.StatsUtil;
import shared.core.lib.util.scope.ScopeLabels;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 描述 统计工具类
 */
public class UIAnalyticsCommon {
    private static final String TAG = "UIAnalyticsCommon";
    public static final String FUNCTION_TIME = "function_time";

    public static void collectOnclick(Context ctx, String event) {
        Logger.info(TAG, "collectOnclick: ");
        StatsUtil.reportEvent(ctx, event);
    }

    public static void collectOnclick(Context ctx, String event, String msg) {
        Logger.info(TAG, "collectOnclick: " + msg);
        StatsUtil.reportEvent(ctx, event, msg);
    }

    public static void collectOnclick(Context ctx, String event, HashMap<String, String> extra) {
        Logger.info(TAG, "collectOnclick: ");
        StatsUtil.reportEvent(ctx, event, extra);
    }

    /**
     * Counts of 5 or below, including zero and negatives, come back as the number itself. Larger
     * counts map to half-open ranges: 7 gives "(5,10]" and 1500 gives "(1000,+∞)".
     */
    public static String sizeToString(int count) {
        if (count <= 5) {
            return count + "";
        } else if (count > 5 && count <= 10) {
            return "(5,10]";
        } else if (count > 10 && count <= 20) {
            return "(10,20]";
        } else if (count > 20 && count <= 50) {
            return "(20,50]";
        } else if (count > 50 && count <= 100) {
            return "(50,100]";
        } else if (count > 100 && count <= 200) {
            return "(100,200]";
        } else if (count > 200 && count <= 500) {
            return "(200,500]";
        } else if (count > 500 && count <= 1000) {
            return "(500,1000]";
        } else {
            return "(1000,+∞)";
        }
    }

    /**
     * Negative ages give the literal string "null". 0 to 7 inclusive gives "[0,7]", and 23 gives
     * "(22,25]".
     */
    public static String getAgeSection(int age) {
        if (age < 0) {
            return "null";
        } else if (age >= 0 && age <= 7) {
            return "[0,7]";
        } else if (age > 7 && age <= 12) {
            return "(7,12]";
        } else if (age > 12 && age <= 15) {
            return "(12,15]";
        } else if (age > 15 && age <= 18) {
            return "(15,18]";
        } else if (age > 18 && age <= 22) {
            return "(18,22]";
        } else if (age > 22 && age <= 25) {
            return "(22,25]";
        } else if (age > 25 && age <= 30) {
            return "(25,30]";
        } else if (age > 30 && age <= 35) {
            return "(30,35]";
        } else if (age > 35 && age <= 40) {
            return "(35,40]";
        } else if (age > 40 && age <= 60) {
            return "(40,60]";
        } else if (age > 60 && age <= 100) {
            return "(60,100]";
        } else {
            return "(100,+∞)";
        }
    }

    public static String timeToString(long time) {
        // Integer division truncates to whole seconds before bucketing. So 1999 ms becomes 1,
        // giving "(0,1]", and 5999 ms becomes 5, giving "(3,5]".
        long t = time / 1000L;
        // Zero and negative times also fall into "(0,1]".
        if (t <= 1) {
            return "(0,1]";
        } else if (t > 1 && t <= 2) {
            return "(1,2]";
        } else if (t > 2 && t <= 3) {
            return "(2,3]";
        } else if (t > 3 && t <= 5) {
            return "(3,5]";
        } else if (t > 5 && t <= 10) {
            return "(5,10]";
        } else if (t > 10 && t <= 20) {
            return "(10,20]";
        } else if (t > 20 && t <= 30) {
            return "(20,30]";
        } else if (t > 30 && t <= 60) {
            return "(30,60]";
        } else {
            return "(60,+∞)";
        }
    }

    public static void collectTime(Context context, String function, long startTime) {
        // The LinkedHashMap keeps time_used ahead of function. startTime must come from
        // System.currentTimeMillis for the difference to be in milliseconds.
        HashMap<String, String> tabLayout = new LinkedHashMap<>();
        tabLayout.put("time_used", String.valueOf(System.currentTimeMillis() - startTime));
        tabLayout.put("function", function);
        StatsUtil.reportEvent(context, FUNCTION_TIME, tabLayout);
    }

    /**
     * 时长分区
     * @param duration 时长，单位：毫秒
     */
    public static String getDurationScope(long duration) {
        // Milliseconds are truncated to whole seconds before ScopeUtils buckets them. For example,
        // 2999 ms is passed as 2.
        return ScopeLabels.format(ScopeUtils.getDurationScope(duration / 1000));
    }

    /**
     * The size is passed to ScopeUtils unchanged.
     */
    public static String getFileSizeScope(long fileSize) {
        return ScopeLabels.format(ScopeUtils.getFileSizeScope(fileSize));
    }
}
