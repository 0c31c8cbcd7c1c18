/*
 * Argument check for a half-open index range.
 */
package shared.utils.core;

/**
 * Checks of view arguments.
 */
public class ViewUtil {

    /**
     * @throws IndexOutOfBoundsException unless min &lt;= value &lt; max
     */
    public static void checkRange(int value, int min, int max) {
        // max is exclusive: checkRange(5, 0, 5) throws, while checkRange(4, 0, 5) passes.
        if (value < min || value >= max) {
            throw new IndexOutOfBoundsException(value + " not in [" + min + ", " + max + ")");
        }
    }
}
