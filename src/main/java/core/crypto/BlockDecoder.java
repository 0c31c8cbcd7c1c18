/*
 * Holds the static scratch fields and two helpers that a block decoder shares. reorderKey flips
 * the round key into the reverse order that decoding needs, and mix is the per-round function that
 * maps one 32-bit half through four lookup tables. Because index, left and right are static and
 * shared, every user must hold lock for a whole decode.
 */
package core.crypto;

/**
 * Shared scratch state and steps of NativeCommandHandler's block string decoder: a 16-round
 * Feistel cipher over 32-bit halves with an 18-entry round key. A decoder holds {@link #lock}
 * while it uses the other fields. The substitution tables are key material and, like the
 * decoder's key, blank.
 */
public final class BlockDecoder {

    public static final Object lock = new Object();

    /** Position in the input, in ints. */
    public static int index;

    public static int left;

    public static int right;

    /** Four substitution tables of 256 entries (blank key material). */
    private static final int[][] TABLES = new int[4][256];

    private BlockDecoder() {
    }

    /**
     * Reverses the round key in place: decoding runs the rounds with the keys in the other order,
     * and a second call restores the original order.
     */
    public static void reorderKey(int[] roundKeys) {
        // Swaps from both ends toward the middle: an 18-entry key takes 9 swaps, and an odd length
        // leaves its middle entry in place.
        for (int i = 0, j = roundKeys.length - 1; i < j; i++, j--) {
            int swap = roundKeys[i];
            roundKeys[i] = roundKeys[j];
            roundKeys[j] = swap;
        }
    }

    /**
     * The round function: each byte of the half selects an entry of its table.
     */
    public static int mix(int half) {
        // The top byte indexes table 0, the next byte table 1, then table 2, and the low byte
        // table 3. The >>> keeps the top byte within 0..255 even for negative halves, while the
        // other bytes need the mask. The sums wrap on overflow.
        return ((TABLES[0][half >>> 24] + TABLES[1][(half >>> 16) & 0xFF]) ^ TABLES[2][(half >>> 8) & 0xFF])
                + TABLES[3][half & 0xFF];
    }
}
