/*
 * Queues start-up tasks and dispatches them. init builds the single instance once from the
 * application context, the process kind and a BeylaConfig. addTask appends to the pending list.
 * start takes a snapshot of that list, clears it, and sends each task to the config's executor,
 * runs it inline on the calling main thread, or posts it to the main handler. runTask times each
 * task, logs a failure instead of rethrowing it, and warns when a task runs longer than the
 * config's timeout.
 */
package app.task;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import framework.base.task.config.BeylaConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's start-up tasks. ZeusApplication calls init once with the process kind and the
 * settings, adds its tasks and calls start(); each task runs once, on the main thread or the
 * configured pool as it asks, and only in the main process if it says so.
 */
public class TaskEnv {
    public static final String TAG = "TaskEnv";

    /**
     * Volatile, so the unlocked read in getConfig sees an instance that was built under the class
     * lock.
     */
    private static volatile TaskEnv sInstance;
    /** Used by getConfig() before init. */
    private static final BeylaConfig DEFAULT_CONFIG = BeylaConfig.builder().build();

    private final Context context;
    private final boolean mainProcess;
    private final BeylaConfig config;
    /**
     * Guarded by the instance lock. start empties it, so tasks added later wait for the next call
     * to start.
     */
    private final List<StartupTask> pending = new ArrayList<>();

    private TaskEnv(Context context, boolean mainProcess, BeylaConfig config) {
        this.context = context;
        this.mainProcess = mainProcess;
        this.config = config;
    }

    /**
     * Only the first call counts; later ones keep the first settings.
     */
    public static synchronized void init(Context context, boolean isMainProcess, BeylaConfig config) {
        if (sInstance != null) {
            return;
        }
        Context app = context.getApplicationContext();
        // A null config falls back to the defaults.
        sInstance = new TaskEnv(app != null ? app : context, isMainProcess,
                config != null ? config : DEFAULT_CONFIG);
    }

    /**
     * @throws IllegalStateException before init
     */
    public static TaskEnv getInstance() {
        checkInit();
        return sInstance;
    }

    /**
     * @throws IllegalStateException before init
     */
    public static void checkInit() {
        if (sInstance == null) {
            throw new IllegalStateException("TaskEnv.init has not been called");
        }
    }

    /**
     * The settings given to init, or the defaults before it.
     */
    public static BeylaConfig getConfig() {
        TaskEnv env = sInstance;
        return env == null ? DEFAULT_CONFIG : env.config;
    }

    public synchronized void addTask(StartupTask task) {
        if (task != null) {
            pending.add(task);
        }
    }

    /**
     * Starts the tasks added so far, in the order added. Main-thread tasks run before this returns
     * when it is called on the main thread; otherwise they are posted there.
     */
    public void start() {
        List<StartupTask> tasks;
        synchronized (this) {
            // The list is copied and cleared under the lock and run outside it. A task running
            // here can therefore call addTask without blocking, but its new tasks are not run by
            // this call.
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        // Checked once, before the loop. It decides between running inline and posting for every
        // main-thread task.
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final StartupTask task : tasks) {
            if (task.isMainProcessOnly() && !mainProcess) {
                log("skip " + task.getName() + ": not the main process");
                continue;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            };
            if (!task.runsOnMainThread()) {
                // Pool tasks run concurrently with later tasks, so "in the order added" covers
                // only the order of submission, not the order of completion.
                config.getExecutor().submit(runnable);
            } else if (onMainThread) {
                // Runs inline, so a slow main-thread task delays the dispatch of every task after
                // it.
                runnable.run();
            } else {
                config.getMainHandler().post(runnable);
            }
        }
    }

    private void runTask(StartupTask task) {
        long begin = SystemClock.elapsedRealtime();
        try {
            task.run(context);
        } catch (Throwable t) {
            Log.e(TAG, "task " + task.getName() + " failed", t);
            return;
        }
        long took = SystemClock.elapsedRealtime() - begin;
        // took is in milliseconds, so getTimeout is compared as milliseconds. For example, with a
        // timeout of 100, a task taking 150 ms logs a warning.
        if (took > config.getTimeout()) {
            Log.w(TAG, "task " + task.getName() + " took " + took + " ms");
        } else {
            log("task " + task.getName() + " done in " + took + " ms");
        }
    }

    private void log(String message) {
        if (config.isLogEnabled()) {
            Log.d(TAG, message);
        }
    }
}
