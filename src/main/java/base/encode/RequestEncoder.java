/*
 * Base64-encodes text as UTF-8, and maps null to an empty string.
 */
package base.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the cloud config request's parameters for the wire: Base64 of their UTF-8 text.
 */
public class RequestEncoder {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line, with no line breaks inserted.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
