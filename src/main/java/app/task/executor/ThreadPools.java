/*
 * Holds the app's shared executors and handlers as static fields: a single-thread executor, a
 * bounded CPU pool whose overflow spills into an unbounded IO pool, a main-thread Handler, and a
 * lazily built Handler on a background HandlerThread. init() must run before getTaskHandler(),
 * because init() creates and starts the HandlerThread whose Looper that handler uses. init() also
 * submits two class-preloading jobs to the TaskEnv executor so those classes are loaded before
 * their first use.
 */
package app.task.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.collection.ArraySet;

import app.task.StartupTask;
import app.task.TaskEnv;
import app.task.callback.Task2;
import app.task.util.Logger;
import app.task.util.ThreadUtils;
import framework.base.task.config.BeylaConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 *
 */
public class ThreadPools {

    public static HandlerThread taskHandlerThread;

    // 单线程线程池
    public static ExecutorService singleExecutor = Executors
            .newSingleThreadExecutor(ThreadUtils.newThreadFactory("Single"));

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Guards against a non-positive processor count so the pool sizes below stay at least 1;
     * ThreadPoolExecutor rejects a maximum size of zero.
     */
    public static final int cpuCountSafe = cpuCount <= 0 ? 1 : cpuCount;
    public static final int corePoolSize = cpuCountSafe;
    public static final int maxPoolSize = cpuCountSafe * 2;
    /**
     * Bounded at four times the core size. With 4 cores, the CPU pool runs 4 threads, then queues
     * up to 16 tasks, then adds threads up to 8, and only then rejects.
     */
    public static final BlockingQueue<Runnable> cpuQueue = new LinkedBlockingQueue<Runnable>(corePoolSize * 4);
    public static final RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Rejected CPU tasks run on the IO pool instead of failing. The IO pool is looked up
            // at rejection time, so it is already initialized even though it is declared later.
            ThreadPools.getIoPool().execute(r);
        }
    };

    // UI线程
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static volatile Handler taskHandler = null;

    // 计算密集型线程池
    public static ThreadPoolExecutor cpuExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30,
            TimeUnit.SECONDS, cpuQueue, ThreadUtils.newThreadFactory("CPU"), rejectHandler);

    static {
        // Lets even core threads exit after 30 idle seconds, so an idle pool holds no threads.
        cpuExecutor.allowCoreThreadTimeOut(true);
    }

    // IO密集型线程池
    private static final SynchronousQueue<Runnable> ioQueue = new SynchronousQueue<Runnable>();
    /**
     * A SynchronousQueue holds nothing, so each task that finds no idle thread gets a new one, up
     * to Integer.MAX_VALUE threads. This is why the pool can absorb the CPU pool's overflow.
     */
    public static ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(10, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
            ioQueue, ThreadUtils.newThreadFactory("IO"));

    static {
        ioExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getIoPool() {
        return ioExecutor;
    }

    public static Handler getTaskHandler() {
        if (taskHandler == null) {
            // Needs taskHandlerThread to have been started by init(); getLooper() blocks until
            // that thread has prepared its Looper.
            taskHandler = new Handler(taskHandlerThread.getLooper());
        }
        return taskHandler;
    }

    public static ThreadPoolExecutor getCpuExecutor() {
        return cpuExecutor;
    }

    public static ThreadPoolExecutor getIoExecutor() {
        return ioExecutor;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ExecutorService getSingleExecutor() {
        return singleExecutor;
    }

    public static void init() {
        TaskEnv.checkInit();
        // Repeat calls return here instead of starting another thread.
        if (taskHandlerThread != null) {
            return;
        }

        taskHandlerThread = new HandlerThread("TaskHandler") {
            @Override
            public void onLooperPrepared() {
                super.onLooperPrepared();
                Logger.logInfo("onLooperPrepared");
            }
        };
        taskHandlerThread.start();

        TaskEnv.getConfig().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // getThreadPriority(0) reads the calling thread's priority so it can be restored
                // after the preloading finishes.
                int priority = android.os.Process.getThreadPriority(0);
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                // Load classes ahead of their first use
                ThreadUtils.preloadClass(StartupTask.class.getName());
                ThreadUtils.preloadClass(Task2.class.getName());
                ThreadUtils.preloadClass(ArraySet.class.getName());
                ThreadUtils.preloadClass("androidx.collection.ContainerHelpers");
                ThreadUtils.preloadClass("androidx.collection.MapCollections");
                ThreadUtils.preloadClass("androidx.collection.MapCollections$KeySet");

                ThreadUtils.preloadClass(Logger.class.getName());
                android.os.Process.setThreadPriority(priority);
            }
        });
        TaskEnv.getConfig().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                int priority = android.os.Process.getThreadPriority(0);
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                // Load classes ahead of their first use
                ThreadUtils.preloadClass(BeylaConfig.class.getName());
                ThreadUtils.preloadClass(TaskEnv.class.getName());
                ThreadUtils.preloadClass(ThreadUtils.class.getName());
                ThreadUtils.preloadClass(StartupTask.class.getName());

                ThreadUtils.preloadClass(ThreadUtils.class.getName());

                ThreadUtils.preloadClass(ThreadUtils.class.getName());
                android.os.Process.setThreadPriority(priority);
            }
        });
    }

}
