/*
 * Static scratch fields plus a shared lock object; the class has no logic, so callers synchronize
 * on lock themselves.
 */
package sdk.cipher;

/**
 * Scratch state of AppPkgReceiver's label decoder, shared under lock.
 */
public class ShuffleState {
    public static final Object lock = new Object();
    public static int index;
    public static char current;
    public static int shift;
}
