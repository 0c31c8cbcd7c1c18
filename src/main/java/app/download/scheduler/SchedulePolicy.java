package app.download.scheduler;

import com.talnero.net.download.DLTask;

import java.util.List;

/**
 * When DLScheduler may start another download and how long its dispatch loop waits between passes.
 * At most {@link #DEFAULT_MAX_RUNNING} downloads run at once. While that many run, the loop waits
 * until one ends (a finishing task wakes it); otherwise (the scheduler is paused) it looks again
 * after {@link #RECHECK_INTERVAL_MS}.
 */
public class SchedulePolicy {

    public static final int DEFAULT_MAX_RUNNING = 2;
    public static final long RECHECK_INTERVAL_MS = 1000L;

    private final int maxRunning;

    public SchedulePolicy() {
        this(DEFAULT_MAX_RUNNING);
    }

    public SchedulePolicy(int maxRunning) {
        this.maxRunning = Math.max(1, maxRunning);
    }

    /**
     * @param runningTasks the tasks running now (a copy)
     */
    public boolean canSchedule(List<DLTask> runningTasks) {
        return runningTasks == null || runningTasks.size() < maxRunning;
    }

    /**
     * @return 0 (wait until a running task ends) while no slot is free, else the re-check interval
     */
    public long getWaitTime(List<DLTask> runningTasks) {
        return canSchedule(runningTasks) ? RECHECK_INTERVAL_MS : 0L;
    }
}
