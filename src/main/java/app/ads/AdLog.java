/*
 * Forwards each log call unchanged to the Logger method of the same level, passing the tag with
 * either a message or a throwable, and adds no filtering or formatting of its own.
 */
package app.ads;

import app.log.Logger;

/**
 * Log calls of the ad adapters and network helpers, written through the app's Logger.
 */
public final class AdLog {

    private AdLog() {
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void error(String tag, Throwable tr) {
        Logger.error(tag, tr);
    }
}
