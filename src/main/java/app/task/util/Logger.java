/*
 * Logs formatted messages at error, info or warn level under TaskEnv.TAG, but only while the
 * TaskEnv config enables logging. The check comes first, so String.format is skipped entirely when
 * logging is off.
 */
package app.task.util;

import android.util.Log;

import app.task.TaskEnv;

public class Logger {

    public static void logError(String format, Object... params) {
        if (TaskEnv.getConfig().isLogEnabled()) {
            String message = String.format(format, params);
            Log.e(TaskEnv.TAG, message);
        }
    }

    public static void logInfo(String format, Object... params) {
        if (TaskEnv.getConfig().isLogEnabled()) {
            String message = String.format(format, params);
            Log.i(TaskEnv.TAG, message);
        }
    }

    public static void logWarn(String format, Object... params) {
        if (TaskEnv.getConfig().isLogEnabled()) {
            String message = String.format(format, params);
            Log.w(TaskEnv.TAG, message);
        }
    }
}
