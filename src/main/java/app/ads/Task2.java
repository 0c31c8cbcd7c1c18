package app.ads;

import android.os.Handler;

import java.lang.ref.WeakReference;

import app.log.Logger;

/**
 * Base for background work. run optionally renames the thread, sleeps for delayMillis, then calls
 * execute. Any failure is caught, and callBack always receives either the failure or null. UiTask
 * turns that callback into a post of callBackOnUIThread to a main-thread handler, which
 * TaskExecutor sets before running the task.
 */
public abstract class Task2 implements Runnable {
    private Exception exception;
    private String threadName;
    private long delayMillis;

    public Task2() {
        this(0);
    }
    public Task2(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public Task2(String threadName) {
        this(threadName, 0);
    }

    public Task2(String threadName, long delayMillis) {
        this.threadName = threadName;
        this.delayMillis = delayMillis;
    }

    private void runTask() {
        try {
            execute();
        } catch (Exception e) {
            exception = e;
            Logger.warn("Task", e.toString(), e);
        } catch (Throwable e) {
            exception = new RuntimeException(e);
            Logger.error("Task", e);
        }
        // callBack runs on the worker thread, also after a failure; it receives null when execute
        // succeeded.
        callBack(exception);
    }

    public abstract void execute() throws Exception;

    public void callBack(Exception e) {

    }

    @Override
    public void run() {
        if (threadName != null) Thread.currentThread().setName(threadName);
        if (delayMillis > 0) {
            try {
                // An interrupt cuts the delay short, and the task then runs anyway.
                Thread.sleep(delayMillis);
            } catch (InterruptedException ignore) {
            }
        }
        runTask();
    }

    public abstract static class UiTask extends Task2 {
        public long uiDelayMillis;
        /**
         * A weak reference, so if the handler has been collected the UI callback is simply
         * skipped.
         */
        public WeakReference<Handler> uiHandler;

        public UiTask() {
            this(0);
        }

        public UiTask(long uiDelayMillis) {
            // Delays only the main-thread callback; the background delay stays 0 because the
            // no-argument Task2 constructor is used.
            this.uiDelayMillis = uiDelayMillis;
        }

        public void setUIHandler(Handler handler) {
            uiHandler = new WeakReference<>(handler);
        }

        @Override
        public final void callBack(Exception e) {
            // With no handler set, for example when the task is run directly instead of through
            // TaskExecutor, the UI callback never runs.
            if (uiHandler == null || uiHandler.get() == null) return;
            uiHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackOnUIThread();
                }
            }, uiDelayMillis);
        }

        public abstract void callBackOnUIThread();

        @Override
        public void execute() {
        }
    }
}
