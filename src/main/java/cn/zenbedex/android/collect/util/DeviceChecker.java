package cn.zenbedex.android.collect.util;

import android.os.Build;

public class DeviceChecker {

    /**
     * Decoded once at class load, so both checks below compare against the same value.
     */
    private static final String expected = unscramble("287c60786c465049535342475e4a46", 59);

    public static boolean isTargetDevice() {

        String product = Build.PRODUCT;

        String device = Build.DEVICE;

        // True if either the product name or the device name matches exactly, with case counted.
        return expected.equals(product) || expected.equals(device);
    }

    /**
     * Hex pairs become bytes, and each byte after the first is XORed with the previous raw byte
     * and a key-derived byte. Empty input throws inside and yields an empty string.
     */
    public static String unscramble(String value, int key) {
        String result = "";
        try {
            byte[] decodes = new byte[value.length() / 2];
            char[] chars = value.toCharArray();
            for (int i = 0, p = 0, q = 1; i < decodes.length; i++, p += 2, q += 2) {
                int x = "0123456789abcdef".indexOf(chars[p]) << 4;
                int y = "0123456789abcdef".indexOf(chars[q]);
                decodes[i] = (byte) (x | y);
            }

            byte i = (byte) (key ^ 0x4e);
            decodes[0] = (byte) (decodes[0] ^ 0x40);
            byte prev = decodes[0];
            for (int j = 1; j < decodes.length; j++) {
                byte temp = decodes[j];
                decodes[j] = (byte) (prev ^ decodes[j] ^ i);
                prev = temp;
            }
            result = new String(decodes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
