/*
 * A single-value enum whose getExecutor returns TaskExecutor's default pool, read from the
 * singleton on every call.
 */
package framework.base.utils.env.thread;

import java.util.concurrent.ExecutorService;

import app.ads.TaskExecutor;

/**
 * Which thread pool the start-up tasks (TaskEnv) run on.
 */
public enum ExecutorConfig {
    /** The app's shared default pool (TaskExecutor). */
    DEFAULT;

    public ExecutorService getExecutor() {
        return TaskExecutor.getInstance().defaultPool;
    }
}
