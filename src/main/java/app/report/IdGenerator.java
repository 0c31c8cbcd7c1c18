/*
 * Hands out increasing long ids from a static counter. restoreCounter must seed the counter first,
 * from a CounterStore, a saved ConfigHelper value or a time-based seed, and persistCounter copies
 * the store's value back to ConfigHelper.
 */
package app.report;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.common.ConfigHelper;
import app.common.ParamChecker;
import app.log.Logger;
import app.storage.CounterStore;

public final class IdGenerator {
    /**
     * -1 marks an unseeded counter, which the debug check in nextId tests for.
     */
    public static long counter = -1;

    /**
     * Returns the current value and then increments it, so right after restoreCounter the first id
     * is the seed plus one.
     */
    public static long nextId() {
        if (Logger.isDebug()) {
            ParamChecker.check(counter >= 0);
        }
        synchronized (IdGenerator.class) {
            return counter++;
        }
    }

    // Seed: "1", last digit of the year, month, day, hour, minute, second, then seven zeros
    public static long generateTimeId() {
        // The formatted string always has 19 digits and starts with 1, so it stays below
        // Long.MAX_VALUE; the catch returns 10^18 as a fallback.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        String str = String.format(Locale.US, "1%01d%02d%02d%02d%02d%02d0000000",
                calendar.get(Calendar.YEAR) % 10,
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 1000000000000000000L;
        }
    }

    public static void restoreCounter(CounterStore store) {
        long c;
        synchronized (IdGenerator.class) {
            c = store.getCounter();
            // A zero from the store falls back to the ConfigHelper counter, and a zero there falls
            // back to a fresh time seed.
            if (c == 0) {
                c = ConfigHelper.getCounter();
                if (c == 0) c = generateTimeId();
            }
            counter = c + 1;
        }
    }

    public static void persistCounter(CounterStore store) {
        long c = store.getCounter();
        ParamChecker.check(c >= 0);
        // Zero means there is nothing to save, so the value already saved in ConfigHelper is left
        // unchanged.
        if (c == 0) return;
        ConfigHelper.saveCounter(c);
    }
}
