/*
 * Every public method funnels into write, which applies the priority filter, adds the tag prefix,
 * appends any stack trace and prints with Log.println. The level and the prefix are volatile
 * statics. A change made by setLevel or init on one thread takes effect for later calls on any
 * thread. A message below the level costs only the call and whatever string building the caller
 * already did.
 */
package app.common.core;

import android.text.TextUtils;
import android.util.Log;

/**
 * Static log facade of the app and its SDK parts; writes through android.util.Log.
 * A message goes out when its priority is at least the level set by setLevel (Log.INFO until
 * then). ZeusApplication sets {@link #enabled} to the debug mode and, when on, lowers the level to
 * Log.VERBOSE.
 */
public final class AdLogger {
    /**
     * Debug mode of the logs. ZeusApplication assigns it from DebugUtils.isDebugMode().
     */
    public static volatile boolean enabled = false;

    /**
     * Starts at INFO, so DEBUG and VERBOSE lines are dropped until setLevel lowers it.
     */
    private static volatile int level = Log.INFO;
    private static volatile String tagPrefix = "";

    private AdLogger() {
    }

    /**
     * Sets the prefix put before every tag; an empty prefix leaves tags as they are.
     */
    public static void init(String prefix) {
        // A null prefix is stored as empty, so write never has to null-check it.
        tagPrefix = prefix == null ? "" : prefix;
    }

    /**
     * Lowest priority written, one of android.util.Log's VERBOSE..ASSERT.
     */
    public static void setLevel(int priority) {
        level = priority;
    }

    private static boolean isLoggable(int priority) {
        // Log priorities rise from VERBOSE (2) to ASSERT (7). With the level at INFO (4), WARN (5)
        // passes and DEBUG (3) is dropped.
        return priority >= level;
    }

    /**
     * A plain log line, written at DEBUG priority.
     */
    public static void log(String tag, String msg) {
        // Writes exactly what debug(tag, msg) writes.
        write(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, Throwable tr) {
        // With tr null the message is empty; a null getMessage becomes the text "null" through
        // String.valueOf.
        write(Log.ERROR, tag, tr == null ? "" : String.valueOf(tr.getMessage()), tr);
    }

    /**
     * Writes one entry (also used by app.log.Logger); the stack trace of tr, when given, follows
     * the message.
     */
    public static void write(int priority, String tag, String msg, Throwable tr) {
        // Only the level decides here; the enabled flag is not read.
        if (!isLoggable(priority)) {
            return;
        }
        // Prefix "App" with tag "Net" gives "App.Net"; a null tag becomes "null".
        String fullTag = TextUtils.isEmpty(tagPrefix) ? String.valueOf(tag) : tagPrefix + "." + tag;
        String text = msg == null ? "" : msg;
        if (tr != null) {
            // Log.getStackTraceString returns "" when an UnknownHostException is in the cause
            // chain, so such entries keep only the message and a newline.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, fullTag, text);
    }
}
