/*
 * Splits long text into pieces of at most maxLength characters and writes each piece to AdLogger
 * after a start marker, but only while the public isDebug flag is set.
 */
package com.example.framework_login.utils;

import app.common.core.AdLogger;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static boolean isDebug = true;

    public static void showLargeLog(String tag, String msg, int maxLength) {

        if (msg.length() > maxLength) {
            String temp = msg.substring(0, maxLength);
            logDebugMessage(tag, temp);
            // Example: 250 characters with maxLength 100 logs 100, recurses on the remaining 150,
            // then logs the last 50.
            if (msg.length() - maxLength > maxLength) //剩余部分长于maxLength递归执行
                showLargeLog(tag, msg.substring(maxLength, msg.length()), maxLength);
            else
                logDebugMessage(tag, msg.substring(maxLength, msg.length()));
        } else {
            logDebugMessage(tag, msg);
        }
    }

    private static void logDebugMessage(String tag, String msg) {
        if (isDebug) {
            AdLogger.log(TAG + ":" + tag, "start: ==========================");
            AdLogger.log(TAG, msg);
        }
    }
}
