/*
 * Splits a byte count into a two-decimal number and a unit from a 1024-based scale.
 */
package shared.core.lib.utils.format;

import android.util.Pair;

import java.util.Locale;

/**
 * Byte counts as a number and a unit (B, KB, MB, GB, TB; steps of 1024).
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Splits a size into its number text and unit, e.g. 1536 -> ("1.50", "KB"), 512 -> ("512", "B").
     * Negative sizes count as 0.
     */
    public static Pair<String, String> split(long size) {
        // Sizes under 1024, negative ones included, skip the division and print as whole bytes
        // clamped at 0.
        if (size < 1024) {
            return new Pair<>(String.valueOf(Math.max(size, 0)), UNITS[0]);
        }
        double value = size;
        int unit = 0;
        // Divides until the value is below 1024 or the unit is TB, so sizes past 1024 TB stay in
        // TB; e.g. 1536 becomes 1.5 after one step, giving "1.50" and KB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot on every device.
        return new Pair<>(String.format(Locale.US, "%.2f", value), UNITS[unit]);
    }
}
