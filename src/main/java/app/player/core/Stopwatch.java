/*
 * Accumulates running time in elapsedTotal across pauses. start zeroes the total and begins timing
 * only when not already running; pause adds the current span and clears startTime but stays
 * running, refresh begins a new span, and stop adds any open span and ends the run. For example,
 * start at 1000, pause at 1500, refresh at 2000 and stop at 2300 leave elapsedTotal at 800.
 */
package app.player.core;

import android.os.SystemClock;

public class Stopwatch {
    public long startTime;
    public long elapsedTotal;
    public boolean running;

    public Stopwatch() {
        reset();
    }

    public void pause() {
        if (running) {
            if (startTime > 0) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                elapsedTotal += elapsed;
                startTime = -1;
            }
        }
    }

    public void reset() {
        startTime = -1;
        elapsedTotal = 0;
        running = false;
    }

    /**
     * 刷新计时
     */
    public void refresh() {
        if (running) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void start() {
        if (!running) {
            startTime = SystemClock.elapsedRealtime();
            elapsedTotal = 0;
            running = true;
        }
    }

    public void stop() {
        if (running) {
            if (startTime > 0) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                elapsedTotal += elapsed;
                startTime = -1;
            }
            running = false;
        }
    }
}
