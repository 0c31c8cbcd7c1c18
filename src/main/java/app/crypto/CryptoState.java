/*
 * Static lock and scratch fields shared across threads; guard them with lock.
 */
package app.crypto;

/**
 * Shared scratch state of CpiRetryManager's string decoder.
 */
public class CryptoState {
    public static final Object lock = new Object();
    public static int index;
    public static char value;
}
