/*
 * Pairs a value with the SystemClock.uptimeMillis reading taken at construction, so elapsed time
 * is uptimeMillis() minus state.
 */
package ad.action;

import android.os.SystemClock;

/**
 * A value being timed: state is the uptime in ms when timing began.
 */
public class TrackedEntry<T> {
    public final T data;
    public final long state;

    public TrackedEntry(T data) {
        this.data = data;
        this.state = SystemClock.uptimeMillis();
    }
}
