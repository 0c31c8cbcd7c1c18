package cn.zenbedex.android.device.codec;

import cn.zenbedex.android.binder.IdInterface;
import cn.zenbedex.android.net.HttpUtil;

import java.util.Map;

public class StringCodec extends HttpUtil {
    /**
     * One stateless instance shared by every decode call.
     */
    private static IdInterface configRoot = new ConfigRoot();

    public static String decode(String data, Map cookie, byte[] key, int adxEntry) throws Exception {
        return HttpUtil.post(data, cookie, key, adxEntry, configRoot);
    }

    // Parses the hex string into bytes and removes the chained XOR mask keyed by factor.
    public static String decodeHex(String hex, int factor) {
        try {
            // An odd trailing character is ignored. Empty input makes b[0] throw, which ends in
            // "".
            int len = hex.length() / 2;
            char[] hexChar = hex.toCharArray();
            byte[] b = new byte[len];
            byte xResult = 0;

            for (int i = 0; i < len; ++i) {
                int pos = i * 2;
                xResult = (byte) ("0123456789abcdef".indexOf(hexChar[pos]) << 4);
                xResult = (byte) (xResult | "0123456789abcdef".indexOf(hexChar[pos + 1]));
                b[i] = xResult;
            }

            // Only the low 8 bits of factor ^ 'M' matter. Factor 0x4D gives a zero mask.
            byte aByte = (byte) (factor ^ 'M');
            byte last = (byte) (b[0] ^ 7);
            b[0] = last;

            // Byte 1 uses the decoded byte 0. Later bytes use the previous encoded byte, so cur is
            // kept before overwriting. With factor 0x4D, "1020" gives 0x17, 0x37.
            for (int i = 1; i < len; ++i) {
                byte cur = b[i];
                b[i] = (byte) (last ^ b[i] ^ aByte);
                last = cur;
            }

            String s = new String(b, "utf-8");
            return s;
        } catch (Exception e) {
            // Any failure returns "" instead of throwing.
            e.printStackTrace();
            return "";
        }
    }
}
