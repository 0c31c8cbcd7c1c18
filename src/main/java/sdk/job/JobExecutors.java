/*
 * Process-wide singleton holding one single-thread executor, created eagerly with the class; tasks
 * given to it run one at a time in the order they were submitted.
 */
package sdk.job;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread the SDK's package jobs run on, one after another.
 */
public class JobExecutors {
    private static final JobExecutors INSTANCE = new JobExecutors();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static JobExecutors getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }
}
