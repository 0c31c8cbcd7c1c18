/*
 * Holds three log-level flags and sends info and error messages to the Android log under one
 * shared tag, while debug messages are dropped.
 */
package cn.zenbedex.android.net.util;

import android.util.Log;

public class ConfigValue {
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean errorEnabled;

    /**
     * Switches all three flags on; none of the log methods shown check them.
     */
    public static void init(){
        debugEnabled = true;
        errorEnabled = true;
        infoEnabled = true;
    }

    public static void logDebug(String msg){
        // debug messages are discarded
    }

    public static void logI(String msg){
        Log.i("TD_JAVA", msg);
    }

    public static void logE(String msg){
        Log.e("TD_JAVA", msg);
    }

}
