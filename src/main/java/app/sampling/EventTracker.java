/*
 * Random sampling helper that decides whether a stats event is kept.
 */
package app.sampling;

import java.util.Random;

/**
 * Sampling of stats events.
 */
public class EventTracker {
    private static final Random RANDOM = new Random();

    /**
     * True with probability numerator/denominator (never for a denominator of 0 or less).
     */
    public static boolean sample(int numerator, int denominator) {
        if (denominator <= 0 || numerator <= 0) {
            return false;
        }
        // nextInt gives 0 to denominator-1, so 1/100 passes only on 0, and a numerator at or above
        // the denominator always passes.
        return RANDOM.nextInt(denominator) < numerator;
    }
}
