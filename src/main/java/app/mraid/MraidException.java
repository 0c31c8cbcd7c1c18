/*
 * Checked exception carrying either a message or a wrapped cause.
 */
package app.mraid;

public class MraidException extends Exception {

    public MraidException(final String message) {
        super(message);
    }

    public MraidException(final Throwable e) {
        super(e);
    }
}
