/*
 * Keeps per-key last-run timestamps in the "background_worker" preference store and reports
 * whether a given interval has passed since the last one.
 */
package app.worker;

import android.content.Context;
import android.text.TextUtils;

import app.ads.Task2;
import app.ads.TaskExecutor;

import lib.util.PreferenceStore;
import app.common.AppContext;

public class WorkThrottle {

    public static void recordTime(Context context, final String key) {
        // The write happens later on TaskExecutor, not before this method returns.
        TaskExecutor.getInstance().submit(new Task2("WorkerBalancer$reportResult") {

            @Override
            public void execute() {
                PreferenceStore prefs = new PreferenceStore(context.getApplicationContext(), "background_worker");
                prefs.putLong(key, System.currentTimeMillis());
            }
        });
    }

    public static boolean isIntervalElapsed(Context context, String key, long intervalMs) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        long nowMs = System.currentTimeMillis();

        PreferenceStore prefs = null;
        try {
            prefs = new PreferenceStore(context, "background_worker");
        } catch (Exception e) {

        }
        if (prefs == null) {
            return false;
        }

        final long lastMs = prefs.getLong(key, -1L);

        // -1 marks a key that was never recorded, which always counts as elapsed.
        if (lastMs == -1) {
            return true;
        }

        // abs also handles a clock moved backwards. The test is strict, so with a 20000 ms
        // interval a delta of 20000 returns false and 20001 returns true.
        final long deltaMs = Math.abs(nowMs - lastMs);
        return deltaMs > intervalMs;
    }
}
