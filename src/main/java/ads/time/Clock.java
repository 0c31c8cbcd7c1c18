/*
 * Returns system time plus an offset that starts at 0. The offset is volatile, so a value set on
 * one thread is seen by every reader.
 */
package ads.time;

/**
 * The ad engine's clock: wall time in ms, shifted by the server's time offset when one is known.
 */
public class Clock {
    private static final Clock INSTANCE = new Clock();
    private volatile long offset;

    public static Clock getInstance() {
        return INSTANCE;
    }

    public long now() {
        return System.currentTimeMillis() + offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }
}
