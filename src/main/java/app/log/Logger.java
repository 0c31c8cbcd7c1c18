package app.log;

import android.util.Log;

import app.common.core.AdLogger;

/**
 * Tag/message log facade of the SDK parts. Writes through AdLogger, so the level and the debug
 * mode that ZeusApplication sets there hold for both.
 */
public final class Logger {
    /**
     * Tag of the messages logged without one.
     */
    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    /**
     * True when the logs run in debug mode (AdLogger.enabled).
     */
    public static boolean isDebug() {
        return AdLogger.enabled;
    }

    public static void log(String msg) {
        AdLogger.write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        AdLogger.write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        AdLogger.write(Log.DEBUG, tag, msg, null);
    }

    public static void info(String msg) {
        AdLogger.write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        AdLogger.write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        AdLogger.write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        AdLogger.write(Log.WARN, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        AdLogger.write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        AdLogger.write(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, Throwable tr) {
        AdLogger.write(Log.ERROR, tag, tr == null ? "" : String.valueOf(tr.getMessage()), tr);
    }
}
