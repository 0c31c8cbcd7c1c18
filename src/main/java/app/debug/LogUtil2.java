package app.debug;

// Intentionally a no-op.
public class LogUtil2 {
    /**
     * Accepts any tag, including null; nothing is recorded or thrown.
     */
    public static void print(String tag) {
    }
}
