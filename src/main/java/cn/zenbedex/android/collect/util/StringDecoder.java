package cn.zenbedex.android.collect.util;

import android.text.TextUtils;

/**
 * Same scheme as DeviceInfoCollector.decode but with different constants, so strings encoded for
 * one class do not decode with the other.
 */
public class StringDecoder {

    /**
     * Decoded once at class load. hasMarker is false for null or empty input.
     */
    private static final String MARKER = decode("2f485f45594e43173a262c21140c17", 21);

    public static boolean hasMarker(String str){
        return !TextUtils.isEmpty(str) && str.contains(MARKER);
    }

    public static String decode(String decryptStr, int offset) {
        try {
            int n = decryptStr.length() / 2;
            char[] chars = decryptStr.toCharArray();
            byte[] result = new byte[n];

            for (int i = 0; i < n; i++) {
                int pos = i * 2;
                result[i] = (byte) ("0123456789abcdef".indexOf(chars[pos]) << 4 | "0123456789abcdef".indexOf(chars[pos + 1]));
            }

            // The key is offset ^ 108 and the first byte is XORed with 123, so offset 21 gives key
            // 121.
            byte key = (byte) (offset ^ 108);
            result[0] = (byte) (result[0] ^ 123);

            byte prev = result[0];
            for (int i = 1; i < n; i++) {
                byte temp = result[i];
                result[i] = (byte) (prev ^ result[i] ^ key);
                prev = temp;
            }

            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
