/*
 * Keeps one process-wide countdown and one list of page callbacks, both static. start replaces any
 * running timer. Every tick and the finish go to the callbacks registered at that moment, and
 * finishing clears the timer field. Pages come and go while the countdown keeps running, so a page
 * that registers late gets only the remaining ticks.
 */
package com.example.framework_login.utils;

import android.os.CountDownTimer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one countdown between two SMS code requests, shared by the number page (its continue button)
 * and the code page (its resend button and countdown text). Callbacks run on the main thread; a
 * page adds its callback with its view and removes it with its view.
 */
public class SmsCountDownTimer {

    /** Wait between two code requests. */
    public static final long COUNT_DOWN_MILLIS = 60 * 1000L;
    public static final long INTERVAL_MILLIS = 1000L;

    /**
     * Copy-on-write, so a callback can remove itself, or a page can add one, while a tick is being
     * delivered.
     */
    private static final List<SmsCountDownCallBack> sCallbacks = new CopyOnWriteArrayList<>();
    /**
     * The running countdown, or null when none runs; guarded by the class lock.
     */
    private static CountDownTimer sTimer;

    /**
     * Starts the countdown from the full wait; a running countdown starts over. Call on the main
     * thread.
     */
    public static synchronized void start() {
        if (sTimer != null) {
            sTimer.cancel();
        }
        sTimer = new CountDownTimer(COUNT_DOWN_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (SmsCountDownCallBack callback : sCallbacks) {
                    callback.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                synchronized (SmsCountDownTimer.class) {
                    // Only the current timer clears the field, so a finish from a timer that start
                    // has already replaced cannot wipe the newer one.
                    if (sTimer == this) {
                        sTimer = null;
                    }
                }
                for (SmsCountDownCallBack callback : sCallbacks) {
                    callback.onFinished();
                }
            }
        };
        sTimer.start();
    }

    /**
     * Stops the countdown without telling the callbacks (the caller resets its own views).
     */
    public static synchronized void cancel() {
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
        }
    }

    public static void addCallback(SmsCountDownCallBack callback) {
        // Adding the same callback twice is ignored, so it is never called twice per tick.
        if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static void removeCallBack(SmsCountDownCallBack callback) {
        sCallbacks.remove(callback);
    }

    public interface SmsCountDownCallBack {
        void onTick(long millisUntilFinished);

        void onFinished();
    }
}
