/*
 * Checked exception that carries an integer error code next to its message; AdFormat supplies the
 * known codes.
 */
package san.error;

/**
 * A failed resource download, with its error code.
 */
public class AdError extends Exception {
    private final int errorCode;

    public AdError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
