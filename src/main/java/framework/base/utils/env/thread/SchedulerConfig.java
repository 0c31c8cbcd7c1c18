/*
 * A single-value enum whose getMainHandler returns TaskExecutor's main-thread handler, read from
 * the singleton on every call.
 */
package framework.base.utils.env.thread;

import android.os.Handler;

import app.ads.TaskExecutor;

/**
 * Where the start-up tasks (TaskEnv) that must run on the main thread are posted when they are
 * started from another thread.
 */
public enum SchedulerConfig {
    /** The app's main-thread handler (TaskExecutor). */
    DEFAULT;

    public Handler getMainHandler() {
        return TaskExecutor.getInstance().mainHandler;
    }
}
