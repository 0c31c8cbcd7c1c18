package cn.zenbedex.android.shell.common;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Stand-in for the fingerprint SDK's native library (the JNI dispatcher HelperJNI.invoke and the
 * .so behind it), which this build does not have. It answers each call from its arguments in
 * plain Java, or with null where the native side would add only its own device readings; the
 * Java callers treat null as "nothing found".
 */
public final class HelperJNI {

    private HelperJNI() {
    }

    public static Object invoke(int code, Object[] args) {
        switch (code) {
            case 2:
                // A device id made from the random UUID the caller passes: its hex digits.
                return ((String) args[0]).replace("-", "");
            case 3:
                // The key of store slot args[0] (1 preferences, 2 file).
                return "stand-in-key-" + args[0];
            case 20:
                // Digest of the bytes handed over (signature, APK tail, file list).
                return sha256((byte[]) args[0]);
            case 31:
                // Risk flags found by native checks: none.
                return 0;
            default:
                // 11 (bean hook), 21 (start-up), 22 (system DNS), 25 (hardware extra),
                // 34 (file list), 47 (result transform): no native data.
                return null;
        }
    }

    private static String sha256(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
