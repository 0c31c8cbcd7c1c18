/*
 * Static scratch fields shared across decodes; hold lock while using position and lastValue.
 */
package crypto;

/**
 * Shared state of the string decoder of ad.cache.AdLoader2.
 */
public class CryptoState {
    public static final Object lock = new Object();
    public static int position;
    public static char lastValue;
}
