/*
 * Formats millisecond timestamps as text. It creates a new SimpleDateFormat per call, so no
 * formatter instance is shared between threads.
 */
package ad.common.lib.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern, in the device's time zone.
     */
    public static String formatTime(String pattern, long timeMillis) {
        // Locale.US keeps digits and month names fixed whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
