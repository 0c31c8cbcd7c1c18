/*
 * Static fields shared by a decoder that reads two characters at a time; callers must hold lock,
 * since every decode writes the same index, character, row and column slots.
 */
package crypto;

/**
 * Shared scratch state of AdCacheUtils' string decoder (a grid cipher read two characters at a time).
 */
public class CipherState3 {
    public static final Object lock = new Object();
    public static int index;
    public static char first;
    public static char second;
    public static int firstRow;
    public static int firstCol;
    public static int secondRow;
    public static int secondCol;
}
