package cn.zenbedex.android.device.crypto;

/**
 * Keyed substitution (Vigenère) over the 62 letters and digits: each letter or digit is shifted
 * by the key byte at its position, every other byte passes unchanged. Text stays text, so the
 * results survive a round trip through a String; an empty key leaves the data as it is.
 */
public final class ConfigBundle {

    private static final String ALPHABET =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private ConfigBundle() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return shift(data, key, 1);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return shift(data, key, -1);
    }

    private static byte[] shift(byte[] data, byte[] key, int direction) {
        byte[] out = data.clone();
        if (key.length == 0) {
            return out;
        }
        int size = ALPHABET.length();
        for (int i = 0; i < out.length; i++) {
            int index = ALPHABET.indexOf(out[i]);
            if (index < 0) {
                continue;
            }
            int step = (key[i % key.length] & 0xFF) % size;
            out[i] = (byte) ALPHABET.charAt(Math.floorMod(index + direction * step, size));
        }
        return out;
    }
}
