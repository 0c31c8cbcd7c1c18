/*
 * Holds a download's key, purpose and status. A subclass supplies execute, which does the transfer
 * and sets the status the task ends in. The scheduler reads getStatus and isExecutable to decide
 * whether to run, drop or requeue the task. Status is the only mutable state and is volatile, so a
 * change written on the pool thread is seen by the scheduler's thread.
 */
package com.talnero.net.download;

/**
 * One download as the scheduler (app.download.scheduler.DLScheduler) runs it: a key naming it, what
 * it is for, and its state. {@link #execute()} does the transfer on a pool thread; it returns true
 * when the task has ended (done or given up), false when it stopped early. A task that returns false
 * and is {@link Status#Pause} is queued again.
 */
public abstract class DLTask {

    public enum Status {
        /** Queued, not started. */
        Waiting,
        /** Taken by the scheduler and transferring. */
        Running,
        /** Stopped before the end; can be resumed. */
        Pause,
        /** Finished; executing it again does nothing. */
        Completed,
        /** Failed for good. */
        Error
    }

    private final String key;
    private final Defs.Feature feature;
    /**
     * Every task starts as Waiting; Running and the ending states are set by callers through
     * setStatus.
     */
    private volatile Status status = Status.Waiting;

    public DLTask(String key, Defs.Feature feature) {
        this.key = key;
        // A null feature is stored as Normal, so getFeature never returns null and ranking by
        // feature always has a value.
        this.feature = feature == null ? Defs.Feature.Normal : feature;
    }

    public String getKey() {
        return key;
    }

    public Defs.Feature getFeature() {
        return feature;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * False once the task has completed or failed for good: the scheduler then drops it without
     * running it.
     */
    public boolean isExecutable() {
        // The volatile field is read once into a local, so both comparisons test the same value
        // even if another thread changes it between them.
        Status current = status;
        return current != Status.Completed && current != Status.Error;
    }

    /**
     * Does the download; sets the status it ends in (Completed, Pause or Error).
     *
     * @return true when the task has ended, false when it stopped early (a paused task is queued
     * again)
     */
    public abstract boolean execute() throws Exception;

    @Override
    public String toString() {
        return "DLTask{" + key + ", " + feature + ", " + status + "}";
    }
}
