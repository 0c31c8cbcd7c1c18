/*
 * Base class for workers. doWork is final and wraps the subclass's performWork, reporting a
 * wake-up with source "job_scheduler" before it runs and logging a "BG_Worker" event after it
 * finishes, both keyed by the input "from". The constructor initializes AppContext before any work
 * runs.
 */
package com.brivatix.core.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ads.TopActivityProvider;
import app.worker.WakeUpStats;
import app.common.AppContext;
import app.log.Logger;
import framework.base.utils.stats.StatsUtil;

import java.util.HashMap;

public abstract class MWorker extends Worker {

    private final String workerName;

    public MWorker(@NonNull Context context, @NonNull String workerName, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        AppContext.init(context);
        this.workerName = workerName;
    }

    /**
     * Failures while building or sending the event are swallowed, so tracking cannot change the
     * worker's result. "foreground" is the negation of isBackground.
     */
    private void trackWorker(Context context, String workerName, String from) {
        try {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("portal", workerName);
            extra.put("from", from);
            extra.put("tags", getTags().toString());
            extra.put("foreground", String.valueOf(!TopActivityProvider.getInstance().isBackground()));
            Logger.log("BG_Worker", extra.toString());
            StatsUtil.reportEvent(context, "BG_Worker", extra);
        } catch (Exception ignored) {
        }
    }

    @Override
    @NonNull
    public final Result doWork() {
        String from = getInputData().getString("from");
        WakeUpStats.reportWakeUp(getApplicationContext(), "job_scheduler", from);
        // If performWork throws, trackWorker is skipped and the exception propagates to
        // WorkManager.
        Result result = performWork();
        trackWorker(getApplicationContext(), workerName, from);
        return result;
    }

    @NonNull
    @WorkerThread
    public abstract Result performWork();
}
