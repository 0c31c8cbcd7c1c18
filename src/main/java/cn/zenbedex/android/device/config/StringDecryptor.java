package cn.zenbedex.android.device.config;

import cn.zenbedex.android.device.util.ValueResolver;

/**
 * 保存编码后的字符串常量，并提供解码方法。
 */
public class StringDecryptor {

    public static final String VALUE_01 = decrypt("48302b2f363229", 10);

    public static final String VALUE_02 = decrypt("1d576b4176477b", 120);

    public static final String VALUE_03 = decrypt("1d0761394e3546", 54);

    public static final String VALUE_04 = decrypt("08143d5a325f3e54240d6000291e", 36);

    public static final String VALUE_05 = decrypt("28134f0f430f470d4b0146", 35);

    /**
     * Built once at class init from ConfigBundle.SETTING_06, which at that point holds null from
     * VALUE_14.
     */
    public static final String VALUE_06 = decrypt("08673d3e2033", 87) + decrypt("51", 88) + ValueResolver.resolve(ConfigBundle.SETTING_06);

    public static final String VALUE_24 = decrypt("52433e0a20", 57);

    public static final String VALUE_07 = decrypt("096c672772", 77);

    public static final String VALUE_08 = decrypt("147e687a6b337e333725697f727e7b7d6a662a2621377a797573636e6563320f55180a1a17131816115d55444945", 66);

    public static final String VALUE_09 = decrypt("5322202836353038675400435f4142484d4d4406001f1c1e", 76);

    public static final String VALUE_10 = decrypt("147f687b6b327e323724697e727f7b7c6a672a2721367a787572636f65622e2e222f2a2024", 67);

    public static final String VALUE_11= decrypt("5361206b3676307b7b3777367f3971", 15);

    public static final String VALUE_12 = decrypt("147268766b3f7e3f37293338253f7f6564646d677c7c3c3c372d6c63636975747379241543021c0001090e0c0747435e5f5f", 78);

    public static final String VALUE_13 = decrypt("1438683c6b757e753763337225757f2f642e6d2d7c363c7637676c296323753e7333387f347e3c7132", 4);

    public static final String VALUE_14 = null;

    public static final String VALUE_15 = null;

    public static final String VALUE_16 = null;

    public static final String VALUE_17 = null;

    public static final String VALUE_18 = null;

    public static final String VALUE_19 = null;

    public static final String VALUE_20 = null;

    public static final String VALUE_21 = null;

    public static final String VALUE_22 = null;

    public static final String VALUE_23 = decrypt("083b762d", 11);

    /**
     * 将十六进制字符串还原为字节，再按前一字节与密钥做异或链解码，返回UTF-8字符串；出错时返回空串。
     */
    public static String decrypt(String str, int pwd) {
        try {
            // Two hex digits per byte; an odd trailing digit is ignored.
            int len = str.length() / 2;
            char[] chs = str.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                // Only lowercase hex is valid; any other character gives indexOf -1 and a corrupt
                // byte, without an exception.
                data[i] = (byte) (("0123456789abcdef".indexOf(chs[i * 2]) << 4) | "0123456789abcdef".indexOf(chs[i * 2 + 1]));
            }

            // Only the low 8 bits matter after the cast below; for example, 95 ^ 32 = 127.
            pwd ^= 32;
            // The first byte uses the fixed mask 124, not the key, and fails with an index
            // exception on empty input.
            data[0] ^= 124;

            byte temp = data[0];
            for (int i = 1; i < len; i++) {
                byte e = data[i];
                data[i] = (byte) (e ^ temp ^ pwd);
                // Each later byte is chained to the previous encoded byte, except the second,
                // which uses the decoded first byte.
                temp = e;
            }

            // Invalid UTF-8 sequences are replaced, not thrown.
            return new String(data, "utf-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

}
