/*
 * Describes one start-up job for TaskEnv. run receives the application context. By default a task
 * runs off the main thread, in every process, and is named by its class's simple name.
 */
package app.task;

import android.content.Context;

/**
 * One piece of the app's start-up work, run by TaskEnv.start().
 */
public abstract class StartupTask {

    public abstract void run(Context context);

    /**
     * true: run on the main thread (right away when start() is called there); false: on the
     * configured pool.
     */
    public boolean runsOnMainThread() {
        return false;
    }

    /**
     * true: skipped in the app's other processes.
     */
    public boolean isMainProcessOnly() {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
