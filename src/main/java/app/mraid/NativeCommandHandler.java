/*
 * Receives the outcome of an image save. Success is logged. Failure is sent to Tracker, logged,
 * and passed to the ErrorListener as an MraidException. Its text is held as int arrays and turned
 * into strings by the static decode, which runs a sixteen-round block routine over static state
 * shared through BlockDecoder. The static counters are rewritten on each callback and are shared
 * by all instances.
 */
package app.mraid;

import android.text.TextUtils;
import android.view.View;

import core.crypto.BlockDecoder;
import app.log.Logger;
import core.stats.Tracker;

public class NativeCommandHandler implements NativeCommands.ImageSaver.ImageListener {

    /**
     * Shared across all instances without synchronization; each callback sets one from the other,
     * taken modulo 128.
     */
    public static int branchCounter;
    public static int branchToggle = 1;
    // Placeholder key material for the string decoder.
    public static int[] key = {0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0};
    /**
     * Receives the failure reported by onError.
     */
    public final NativeCommands.ErrorListener listener;

    /**
     * Decodes data two ints at a time. Each pair is split into four 16-bit chars, rejoined as two
     * 32-bit halves, and put through sixteen rounds with roundKeys. A final swap and XOR with
     * roundKeys[16] and roundKeys[17] follow, and the result is written back as four chars. The
     * whole call holds BlockDecoder.lock because index, left and right are static and shared by
     * every caller. data must have an even length, since each step reads data[pos + 1]. out has
     * two chars per int, so a 14-int input gives 28 chars, of which the first length are returned.
     */
    public static String decode(int[] data, int length) {
        synchronized (BlockDecoder.lock) {
            char[] block = new char[4];
            char[] out = new char[data.length << 1];
            // Cloned because reorderKey changes the array in place before and after every block;
            // working on the static key directly would alter it for later calls.
            int[] roundKeys = (int[]) key.clone();
            BlockDecoder.index = 0;
            while (true) {
                int pos = BlockDecoder.index;
                if (pos >= data.length) {
                    return new String(out, 0, length);
                }
                // Each int contributes its high 16 bits first, then its low 16 bits.
                block[0] = (char) (data[pos] >> 16);
                block[1] = (char) data[pos];
                block[2] = (char) (data[pos + 1] >> 16);
                pos++;
                block[3] = (char) data[pos];
                BlockDecoder.left = (block[0] << 16) + block[1];
                BlockDecoder.right = (block[2] << 16) + block[3];
                BlockDecoder.reorderKey(roundKeys);
                // Each round XORs left with that round's key, mixes it into right, and then swaps
                // the halves.
                for (int round = 0; round < 16; round++) {
                    BlockDecoder.right = BlockDecoder.mix(BlockDecoder.left ^= roundKeys[round]) ^ BlockDecoder.right;
                    int swap = BlockDecoder.left;
                    BlockDecoder.left = BlockDecoder.right;
                    BlockDecoder.right = swap;
                }
                // Undoes the last round's swap before the final key XORs.
                int swap = BlockDecoder.left;
                BlockDecoder.left = BlockDecoder.right;
                BlockDecoder.right = swap;
                BlockDecoder.right = swap ^ roundKeys[16];
                BlockDecoder.left ^= roundKeys[17];
                int leftOut = BlockDecoder.left;
                block[0] = (char) (leftOut >>> 16);
                block[1] = (char) leftOut;
                int rightOut = BlockDecoder.right;
                block[2] = (char) (rightOut >>> 16);
                block[3] = (char) rightOut;
                BlockDecoder.reorderKey(roundKeys);
                // index moves two ints per block, and the output slot is twice index, so each
                // block fills four chars.
                int at = BlockDecoder.index;
                out[at << 1] = block[0];
                out[(at << 1) + 1] = block[1];
                out[(at << 1) + 2] = block[2];
                out[(at << 1) + 3] = block[3];
                BlockDecoder.index = at + 2;
            }
        }
    }

    public NativeCommandHandler(final NativeCommands commands, final NativeCommands.ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageSaved() {
        int next = branchCounter + 71;
        branchToggle = next % 128;
        int odd = next % 2 == 0 ? 0 : 1;
        Logger.info("Ads.MraidNativeCommandHandler", "Image successfully saved.");
        // Parity-driven guard branch; dereferences null when taken.
        if (odd == 0) {
            try {
                ((NativeCommandHandler) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    @Override
    public void onError() {
        // View.MeasureSpec.getMode(0) yields 0, so the decoded string is cut to 25 chars.
        Tracker.send(decode(new int[]{-88995645, -1051179895, 1536759812, -1727246018, 502047919, -872243903, 1545444550,
                1254515026, 477322852, -2025939986, -1796656081, -408034241, 1966936838, -764864312},
                25 - View.MeasureSpec.getMode(0)).intern(), 0);
        // makeMeasureSpec(0, 0) yields 0, so 40 chars are kept.
        Logger.info("Ads.MraidNativeCommandHandler",
                decode(new int[]{1550295109, -1054825176, 1991026540, -844260746, -112178159, -2107998751, 631920522,
                1845573724, -185507852, 1066484414, -1833002679, -401576556, 1101106603, -1600310658, -117395861,
                -1339565673, 1314820852, 1847651849, -788226984, -699742308},
                40 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern());
        // Decoded from the same int array as the log message just above.
        listener.onFailure(new MraidException(decode(new int[]{1550295109, -1054825176, 1991026540, -844260746,
                -112178159, -2107998751, 631920522, 1845573724, -185507852, 1066484414, -1833002679, -401576556,
                1101106603, -1600310658, -117395861, -1339565673, 1314820852, 1847651849, -788226984, -699742308},
                TextUtils.indexOf("", '0') + 41).intern()));
        int next = branchToggle + 125;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            try {
                ((NativeCommandHandler) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
