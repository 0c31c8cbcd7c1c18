/*
 * Collects durations measured against SystemClock.elapsedRealtime: recordElapsed appends the time
 * since startTime only when startTime is positive, then sets it back to -1 so one start yields at
 * most one entry.
 */
package app.player.core;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class BufferTimer {

    public long startTime;
    public List<Long> durations = new ArrayList<>();

    public BufferTimer() {
        reset();
    }

    public void reset() {
        this.durations.clear();
        this.startTime = -1;
    }

    public void recordElapsed() {
        if (startTime > 0) {
            long duration = SystemClock.elapsedRealtime() - startTime;
            durations.add(duration);
            startTime = -1;
        }
    }
}
