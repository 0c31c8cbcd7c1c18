package app.main.player.common.util;

public final class Assertions {
    private Assertions() {
    }

    /**
     * Throws IllegalStateException when expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
