/*
 * Builds the working char array for a string decoder and holds static index fields, which callers
 * share by synchronizing on lock.
 */
package sdk.cipher;

/**
 * Scratch state of AppPkgReceiver's string decoder, shared under lock.
 */
public class XorCipher {
    public static final Object lock = new Object();
    public static int index;
    public static int keyIndex;

    /**
     * The decoder's working array: four key characters derived from key and seed, then the
     * encoded characters (none for a null or empty input).
     */
    public static char[] prepare(long key, char[] encoded, int seed) {
        int length = encoded == null ? 0 : encoded.length;
        // The result always has four more slots than the input, so a null or empty input gives an
        // array of exactly four key characters.
        char[] work = new char[length + 4];
        for (int i = 0; i < 4; i++) {
            // Character i is the i-th 16-bit slice of key XORed with seed and truncated to a char;
            // i = 3 takes the top 16 bits.
            work[i] = (char) ((key >>> (16 * i)) ^ seed);
        }
        if (length > 0) {
            // The encoded characters are copied starting at offset 4, after the key characters.
            System.arraycopy(encoded, 0, work, 4, length);
        }
        return work;
    }
}
