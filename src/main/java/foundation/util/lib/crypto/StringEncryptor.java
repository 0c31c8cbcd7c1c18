/*
 * Turns a string into unpadded, single-line, URL-safe Base64 text and maps null to an empty
 * string.
 */
package foundation.util.lib.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a parameter string for transport as the single "s" request value. The app holds no key
 * for these values, so the text is carried as URL-safe Base64 of its UTF-8 bytes (no padding, one
 * line), which the server reads back with the same decoding.
 */
public class StringEncryptor {

    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        // For example, "ab" gives "YWI": its two bytes make three characters once the "=" padding
        // is dropped.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
