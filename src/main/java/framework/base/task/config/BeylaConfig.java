/*
 * Immutable settings built through Builder; build() copies the builder's fields, so later changes
 * to the builder do not reach a built config. The builder starts with logging off, the DEFAULT
 * pool and scheduler, and a 1000 ms timeout. getExecutor and getMainHandler resolve through the
 * enum configs on every call, so they return whatever TaskExecutor holds at that moment.
 */
package framework.base.task.config;

import android.os.Handler;

import framework.base.utils.env.thread.ExecutorConfig;
import framework.base.utils.env.thread.SchedulerConfig;

import java.util.concurrent.ExecutorService;

/**
 * Settings of the start-up task runner (app.task.TaskEnv): whether it logs, the pool that runs
 * background tasks, where main-thread tasks are posted, and how long a task may take before it is
 * reported as slow.
 */
public class BeylaConfig {
    /**
     * These final fields are set only in the private constructor. threadPool and scheduler are
     * never null, because they start from non-null defaults and the builder setters refuse null.
     */
    private final boolean debugEnabled;
    private final ExecutorConfig threadPool;
    private final SchedulerConfig scheduler;
    private final long timeout;

    private BeylaConfig(Builder builder) {
        debugEnabled = builder.debugEnabled;
        threadPool = builder.threadPool;
        scheduler = builder.scheduler;
        timeout = builder.timeout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isLogEnabled() {
        return debugEnabled;
    }

    public ExecutorService getExecutor() {
        return threadPool.getExecutor();
    }

    public Handler getMainHandler() {
        return scheduler.getMainHandler();
    }

    /**
     * In milliseconds; a task running longer is logged as slow.
     */
    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private boolean debugEnabled;
        private ExecutorConfig threadPool = ExecutorConfig.DEFAULT;
        private SchedulerConfig scheduler = SchedulerConfig.DEFAULT;
        private long timeout = 1000L;

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        /**
         * null keeps the default pool.
         */
        public Builder setThreadPool(ExecutorConfig threadPool) {
            if (threadPool != null) {
                this.threadPool = threadPool;
            }
            return this;
        }

        /**
         * null keeps the default scheduler.
         */
        public Builder setScheduler(SchedulerConfig scheduler) {
            if (scheduler != null) {
                this.scheduler = scheduler;
            }
            return this;
        }

        /**
         * The value is stored as given with no range check, so zero or negative values are kept.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public BeylaConfig build() {
            return new BeylaConfig(this);
        }
    }
}
