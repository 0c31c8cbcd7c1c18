/*
 * Decides whether an operation may run again from the times of its last success and last failure,
 * stored through ClickTracker under keys built from the gate's key. Callers ask shouldRetry before
 * running and report the outcome with recordResult, which writes the current time under the
 * matching SUCC or FAIL key.
 */
package app.config3;

import android.content.Context;

import app.common.ClickTracker;

public class RetryGate {
    public Context context;
    public String key;
    public long successInterval;
    public long failureInterval;

    public RetryGate(Context context, String key, long successInterval, long failureInterval) {
        this.context = context;
        this.key = key;
        this.successInterval = successInterval;
        this.failureInterval = failureInterval;
    }

    public static RetryGate create(Context context, String key, long successInterval, long failureInterval) {
        return new RetryGate(context, key, successInterval, failureInterval);
    }

    /**
     * The more recent outcome picks the interval. For example, success 10 s ago, failure 60 s ago
     * and a 30 s success interval give 10000 < 60000, and 10000 > 30000 is false, so the result is
     * false. A missing key reads as 0, so with nothing recorded both gaps equal the current time,
     * the tie goes to the failure branch and the result is true unless failureInterval exceeds
     * that time.
     */
    public boolean shouldRetry() {
        String str = "RB_" + this.key + ".SUCC";
        String failKey = "RB_" + this.key + ".FAIL";
        long now = System.currentTimeMillis();
        long sinceSuccess = now - new ClickTracker(this.context).getLong(str, 0);
        long sinceFailure = now - new ClickTracker(this.context).getLong(failKey, 0);
        if (sinceSuccess < sinceFailure) {
            if (sinceSuccess > this.successInterval) {
                return true;
            }
        } else if (sinceFailure > this.failureInterval) {
            return true;
        }
        return false;
    }

    public void recordResult(boolean success) {
        String resultKey = "RB_" + this.key + (success ? ".SUCC" : ".FAIL");
        new ClickTracker(context).putLong(resultKey, System.currentTimeMillis());
    }
}
