/*
 * Wraps one DeferredTask for a thread pool so that the batch bookkeeping always follows the work.
 */
package cn.zenbedex.android.binder;

/**
 * Pool job of the id batch: runs one task, then records it in the batch of its Options.
 */
public class TaskRunner implements Runnable {

    private final Options options;
    private final DeferredTask task;

    public TaskRunner(Options options, DeferredTask task) {
        this.options = options;
        this.task = task;
    }

    @Override
    public void run() {
        // Runs first so that the report sees the task's result; if run throws, report is skipped
        // and the exception leaves this method.
        task.run();
        Options.report(options, task);
    }
}
