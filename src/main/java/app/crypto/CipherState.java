/*
 * Static lock and scratch fields shared across threads; guard them with lock.
 */
package app.crypto;

/**
 * Shared scratch state of ActionManager's string decoder.
 */
public class CipherState {
    public static final Object lock = new Object();
    public static int index;
    public static char current;
}
