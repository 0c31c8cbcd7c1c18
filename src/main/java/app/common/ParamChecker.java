/*
 * Precondition checks that throw an exception without a message when a condition fails; only fail
 * carries text.
 */
package app.common;

public final class ParamChecker {

    private ParamChecker() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            // A false argument check gives IllegalArgumentException, while check(boolean) gives
            // IllegalStateException for the same input.
            throw new IllegalArgumentException();
        }
    }

    /**
     * A failed check throws IllegalStateException.
     */
    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Throws NullPointerException for a null reference.
     */
    public static void check(Object reference) {
        // A primitive boolean selects check(boolean), but a boxed Boolean selects this overload,
        // so only its nullness is checked, not its value.
        checkNotNull(reference);
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
