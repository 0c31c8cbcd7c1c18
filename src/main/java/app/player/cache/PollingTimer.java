package app.player.cache;

import android.os.Handler;
import android.os.Looper;

public class PollingTimer {
    /**
     * Uses the main looper, so onTick always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TickListener listener;
    // Notifies the listener and reschedules itself every 500 ms.
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            PollingTimer.this.listener.onTick();
            // Reposts only after onTick returns. The gap is 500 ms plus onTick's own time, and an
            // exception in onTick ends the polling.
            PollingTimer.this.handler.postDelayed(PollingTimer.this.pollRunnable, 500);
        }
    };

    public interface TickListener {
        void onTick();
    }

    public PollingTimer(TickListener tickListener) {
        this.listener = tickListener;
    }

    /**
     * The first tick comes 500 ms from now. Starting a running timer starts it over, so it never
     * ticks twice per period.
     */
    public void start() {
        this.handler.removeCallbacks(this.pollRunnable);
        this.handler.postDelayed(this.pollRunnable, 500);
    }

    public void stop() {
        this.handler.removeCallbacks(this.pollRunnable);
    }
}
