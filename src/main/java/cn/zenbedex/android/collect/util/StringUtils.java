package cn.zenbedex.android.collect.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    
    /**
     * Compiled once. matchesPattern needs the whole input to match, not just a part of it.
     */
    private static final Pattern PATTERN = Pattern.compile(unscramble("1c2b442c2a47375f5f7e11177a0a6363625b7a7c11610d0d6f6e5735340d790c0d7e0b640c0a67177f7f5e31375a2a4343427b5a5c31412d2d4f4e7715142d592d0b65453c", 97));

    /**
     * Low byte comes first, so 0x0100A8C0 gives the octets 192, 168, 0, 1 in that order, joined by
     * the decoded separator.
     */
    public static String intToAddress(int i) {
        return (i & 0xFF ) + unscramble("6c", 55) +
                ( (i >> 8 ) & 0xFF) + unscramble("6c", 94) +
                ( (i >> 16 ) & 0xFF) + unscramble("6c", 30) +
                ( i >> 24 & 0xFF)  ;
    }
    
    public static boolean matchesPattern(String input) {
        // A null input throws NullPointerException from Pattern.matcher.
        return PATTERN.matcher(input).matches();
    }

    public static String maskFromPrefix(int prefix) {
        // Java uses only the low five bits of a shift count. So prefix 24 gives 0xFFFFFF00 (255,
        // 255, 255, 0), while prefix 0 shifts by zero and gives all 255s.
        int i = -1 << (32 - prefix);
        return ((i >> 24) & 0xFF) + unscramble("6c", 54) +
                ((i >> 16 ) & 0xFF) + unscramble("6c", 106) +
                ((i >> 8 ) & 0xFF) + unscramble("6c", 95) +
                ((i ) & 0xFF);
    }

    public static boolean isBlank(String str){
        // Whitespace-only strings count as blank here.
        return str == null || "".equals(str.trim()) || str.length() == 0;
    }

    public static String reverse(String in) {
        if (TextUtils.isEmpty(in)) {
            return in;
        }
        return new StringBuilder(in).reverse().toString();
    }

    /**
     * Unlike isBlank, whitespace-only strings count as non-blank. A null array or no arguments
     * counts as blank.
     */
    public static boolean allBlank(String ...strs){
        if(strs == null) {
            return true;
        }
        for (String str : strs) {
            if(str != null && !"".equals(str) && str.length() > 0){
                return false;
            }
        }

        return true;
    }

    /**
     * 字符串分隔
     */
    public static List split(String str, String split){
        // A null or empty str gives an empty list. A null or empty separator gives a list holding
        // str alone.
        List ss = new ArrayList();
        if (str == null || str.length() == 0){
            return ss;
        }
        if (split == null || split.length() == 0) {
            ss.add(str);
            return ss;
        }
        if (str.equals(split)){
            return ss;
        }

        // Leading and repeated separators are skipped. Only the final remainder is dropped when
        // blank, so split(",a,,b, ", ",") gives [a, b], but "a, ,b" keeps " ".
        while (true) {
            int idx = str.indexOf(split);
            if (idx == -1) {
                if (!StringUtils.isBlank(str)) {
                    ss.add(str);
                }
                break;
            }

            // 如果在开头
            if (idx == 0) {
                str = str.substring(idx + split.length());
                continue;
            }

            if (idx >= 1) {
                ss.add(str.substring(0, idx));
                str = str.substring(idx + split.length());
            }
        }

        return ss;
    }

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

            byte i = (byte) (key ^ 0x3c);
            decodes[0] = (byte) (decodes[0] ^ 0x42);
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
