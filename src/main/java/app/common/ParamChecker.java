package app.common;

public final class ParamChecker {

    private ParamChecker() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
