/*
 * Holds one public static lock object and one public static int index, shared by every caller.
 */
package ads.crypto;

/**
 * Shared scratch state of AdEngine's string decoder.
 */
public class DecodeState2 {
    public static final Object lock = new Object();
    public static int index;
}
