/*
 * Holds eight string constants, each rebuilt when the class loads by passing a hex literal and a
 * key through this class's own decode. That decode uses the same rolling XOR as the other decode
 * methods in this package but different fixed masks (0x7a and 0x37), so a literal only decodes
 * correctly with the decode of the class that holds it. A failure leaves the constant as an empty
 * string instead of stopping class loading.
 */
package cn.zenbedex.android.binder.base.impl;

public class ConfigValue {

    /**
     * The initialisers run in declaration order at class load. decode is static and reads no
     * fields, so it can be called from here.
     */
    public final static String KEY_1 = decode("780c5301", 108);
    public final static String KEY_2 = decode("763b5d36", 85);
    public final static String KEY_3 = decode("73445849", 47);
    public final static String KEY_4 = decode("54156156275b3b562e4770066f136414695e0e58314d3a6a37", 99);
    public final static String KEY_5 = decode("544a610927043b092e1870596f4c644b69", 60);
    public final static String KEY_6 = decode("5408614b27463b4b2e5a701b6f0e640969430e6e0f6515781a6730512755385f3e", 126);
    public final static String KEY_7 = decode("567f76627063302e3c2c7f6a72767f636e3d2f223a293d24774568506341754c6e4078577c48764e", 7);
    public final static String KEY_8 = decode("4501334d245121596b017816790c7f0d3f4c204c3f512253", 102);

    // Hex-decodes the input and undoes a rolling XOR keyed by the given value
    public static String decode(String input, int key) {
        try {
            int len = input.length() / 2;
            char[] hexChars = input.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (
                        ("0123456789abcdef".indexOf(hexChars[2 * i]) << 4) |
                        "0123456789abcdef".indexOf(hexChars[2 * i + 1])
                );
            }
            byte keyByte = (byte) (key ^ 0x7a);
            bytes[0] ^= 0x37;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte curr = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ keyByte);
                prev = curr;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
