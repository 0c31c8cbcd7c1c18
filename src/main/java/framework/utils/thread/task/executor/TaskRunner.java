/*
 * Posts delayed work to a Handler bound to the main looper.
 */
package framework.utils.thread.task.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class TaskRunner {
    /**
     * Built when the class loads, on the main looper, so the class may be first touched from any
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    /**
     * Runs task on the main thread after delayMillis.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
