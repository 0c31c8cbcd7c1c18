/*
 * Pairs an executor with its options as a Runnable; running it only calls the executor's execute
 * method.
 */
package cn.zenbedex.android.binder;

public class DeferredTask implements Runnable {
    /**
     * run never reads this field.
     */
    public final Options options;
    public final Holder.Executor executor;

    public DeferredTask(final Options options,
                        final Holder.Executor executor) {
        this.options  = options;
        this.executor = executor;
    }

    @Override
    public void run() {
        executor.execute();
    }
}
