/*
 * Forwards debug and warning messages with their tag to the app logger.
 */
package ads.log;

import app.log.Logger;

/**
 * The ad engine's log.
 */
public class PLog {

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.warn(tag, msg);
    }
}
