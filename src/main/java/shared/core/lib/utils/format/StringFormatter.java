/*
 * Formats text the same way on every device, whatever the device's default locale, including
 * decimal separators.
 */
package shared.core.lib.utils.format;

import java.util.Locale;

/**
 * String.format with a fixed locale, so numbers always use ASCII digits.
 */
public class StringFormatter {

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
