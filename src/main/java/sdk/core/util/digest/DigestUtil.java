/*
 * Turns bytes into lower-case hex and builds MD5 digests on top of that; both methods return an
 * empty string for null input instead of throwing.
 */
package sdk.core.util.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests.
 */
public class DigestUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex, two digits a byte. "" for null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, and the mask is needed because the shift keeps the
            // sign: byte 0xAB (-85) >> 4 is -6, & 0x0F gives 10, 'a', then 0xAB & 0x0F gives 11,
            // 'b', so the byte becomes "ab".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this branch is not expected; the exception is
            // rethrown unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
