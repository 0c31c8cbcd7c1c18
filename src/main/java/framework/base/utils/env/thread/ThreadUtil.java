/*
 * Offers three ways onto TaskExecutor: wrap a Runnable in a Task2, submit a Task2 directly, or
 * schedule a Task after a delay. Task overrides Task2's callBack hook, which runs after execute().
 * The override posts to the main handler, which then calls the public callback after
 * callbackDelay.
 */
package framework.base.utils.env.thread;

import app.ads.Task2;
import app.ads.TaskExecutor;

/**
 * Runs work off the main thread and hands the outcome back to it. Background work goes to the
 * pools of {@link TaskExecutor}; {@link Task#callback} is posted to the main Looper.
 */
public class ThreadUtil {

    /**
     * Runs runnable on a pool thread. What it throws is logged by Task2 and goes no further.
     */
    public static void execute(final Runnable runnable) {
        TaskExecutor.getInstance().submit(new Task2() {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }

    /**
     * Runs task.execute() on a pool thread, then its callback: for a {@link Task} on the main
     * thread, for any other Task2 on the same pool thread.
     */
    public static void execute(Task2 task) {
        TaskExecutor.getInstance().submit(task);
    }

    /**
     * Like {@link #execute(Task2)}, but execute() starts executeDelay ms from now and callback runs
     * callbackDelay ms after execute() has ended.
     */
    public static void schedule(final Task task, long executeDelay, long callbackDelay) {
        // Negative callback delays are clamped to 0. The value is set before the task is
        // submitted, so it is in place when callBack posts.
        task.callbackDelay = Math.max(0, callbackDelay);
        if (executeDelay <= 0) {
            execute(task);
            return;
        }
        // The main handler waits out the delay and then submits the task. For example, schedule(t,
        // 500, 200) starts execute() about 500 ms later and runs the callback about 200 ms after
        // execute() ends.
        TaskExecutor.getInstance().mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, executeDelay);
    }

    /**
     * A unit of work: execute() on a pool thread, then callback(Exception) on the main thread. The
     * exception is the one execute() threw, or null. Either part may be left out.
     */
    public abstract static class Task extends Task2 {
        /**
         * This field is written only by schedule; tasks passed straight to execute keep 0, so
         * their callback is posted with no delay.
         */
        long callbackDelay;

        public Task() {
            super();
        }

        /**
         * @param name the name the pool thread takes while it runs this task (null keeps it)
         */
        public Task(String name) {
            super(name);
        }

        @Override
        public void execute() throws Exception {
        }

        public void callback(Exception e) {
        }

        /**
         * Marked final so that subclasses override callback instead and cannot keep the result off
         * the main thread; the exception is captured in the posted Runnable.
         */
        @Override
        public final void callBack(final Exception e) {
            TaskExecutor.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback(e);
                }
            }, callbackDelay);
        }
    }
}
