/*
 * Singleton that routes Task2 objects to executors by priority level: two cached pools and two
 * lazily created single-thread executors. Before execution it hands each UiTask the main-thread
 * handler so that its callback reaches the UI thread.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池，任务执行器
 */
public class TaskExecutor {
    public static TaskExecutor instance;
    public ExecutorService defaultPool = null;
    public ExecutorService ioPool = null;
    /**
     * Single-thread executors run their tasks one at a time in submission order; they are created
     * on the first level-6 or level-8 submission.
     */
    public ExecutorService singlePool = null;
    public ExecutorService singleUrgentPool = null;
    public Handler mainHandler;

    public TaskExecutor() {
        defaultPool = Executors.newCachedThreadPool();
        ioPool = Executors.newCachedThreadPool();
        // UiTask callbacks are posted to this main-looper handler.
        mainHandler = new Handler(Looper.getMainLooper()) {

        };
    }

    public static TaskExecutor getInstance() {
        if (instance == null)
            instance = new TaskExecutor();
        return instance;
    }

    public void submit(Task2 task) {
        // Level 2 sends the task to defaultPool.
        submitWithPriority(task, 2);
    }

    /**
     * 提交任务
     *
     * @param task          任务
     * @param priorityLevel 任务优先级，可选值：2/4/6/8
     */
    public void submitWithPriority(Task2 task, int priorityLevel) {
        ExecutorService executorService;
        // Level 4 uses ioPool, 6 uses singlePool and 8 uses singleUrgentPool. Any other value, for
        // example 5, falls to defaultPool.
        switch (priorityLevel) {
            case 4:
                executorService = ioPool;
                break;
            case 6:
                if (singlePool == null)
                    singlePool = Executors.newSingleThreadExecutor();
                executorService = singlePool;
                break;
            case 8:
                if (singleUrgentPool == null)
                    singleUrgentPool = Executors.newSingleThreadExecutor();
                executorService = singleUrgentPool;
                break;
            case 2:
            default:
                executorService = defaultPool;
                break;
        }
        submitToExecutor(task, executorService);
    }

    public void submitToExecutor(Task2 task, ExecutorService executorService) {
        // A null executor drops the task: it neither runs nor calls back.
        if (executorService == null) return;
        // The handler must be attached before execution, or UiTask.callBack finds none and skips
        // the UI callback.
        if (task instanceof Task2.UiTask) ((Task2.UiTask) task).setUIHandler(mainHandler);
        executorService.execute(task);
    }
}
