/*
 * Namespace for the contract of one id task. DeferredTask calls execute, and the same object is
 * then read as a ReportSource; isEmpty and getItem tell how the supplier answered.
 */
package cn.zenbedex.android.binder;

import cn.zenbedex.android.binder.base.DataSource;

/**
 * Holds the work type of the id tasks.
 */
public final class Holder {

    private Holder() {
    }

    /**
     * The work of one id task (DeferredTask runs it), and afterwards its result as a report
     * source.
     */
    public interface Executor extends ReportHub.ReportSource {
        void execute();

        /**
         * True when the supplier answered that it is not supported here.
         */
        boolean isEmpty();

        /**
         * The supplier when it gave at least one id, else null.
         */
        DataSource getItem();
    }
}
