/*
 * Calling isSupported throws a NullPointerException instead of returning.
 */
package app.ads;

public final class StubChecker {

    public boolean isSupported() {
        throw null;
    }
}
