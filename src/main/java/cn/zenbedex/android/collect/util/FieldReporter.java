package cn.zenbedex.android.collect.util;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenbedex.android.collect.annotation.ReportKey;
import cn.zenbedex.android.config.bundle.ConfigBundle;
import cn.zenbedex.android.device.config.ConfigValue;
import cn.zenbedex.android.device.config.RemoteConfig;
import cn.zenbedex.android.shell.common.JsonKeys;

public class FieldReporter {

    public static final String EXTRA_MARKER = unscramble("0620613d7d346c25", 88);

    /**
     * 与 tokenKey 相等时，启用字段中仅上报不在 key 集合中的字段
     */
    public static final String MODE_MARKER = unscramble("011d6c1f77027103", 104);

    /**
     * In base mode these keys are always withheld. SECONDARY_IDS are withheld too when
     * RemoteConfig.mode is 1.
     */
    private static final List PRIMARY_IDS = Arrays.asList(214,10, 11, 12, 13, 67, 27, 69, 79, 90, 86, 91, 101, 102, 103, 206, 49, 36, 80, 50, 39, 199, 26, 92);

    private static final List SECONDARY_IDS = Arrays.asList(126, 213, 121, 88, 118, 72, 73, 70, 66, 145, 33, 207, 100,
            58, 14, 20, 19, 62, 123, 57, 25, 85, 98, 46, 17, 9, 87, 107, 128, 61, 106, 132, 108, 15, 64, 212, 47, 74,
            82, 111, 21, 23, 127, 93, 22, 24);

    /**
     * 逐个字段扫描，所有字段以 {@link ConfigValue#copyWithResult(ConfigValue)} 封装 <br />
     * 规则如下： <br />
     *
     * 1、封装后 success = true 字段值填入{@link ConfigValue#result} <br />
     * 2、封装后 success = false 字段值填入{@link ConfigValue#message} <br />
     * 3、值为 null 则填入空字符串 <br />
     */
    public static Map collect(ConfigBundle source, String tokenKey) throws IllegalAccessException {
        HashSet keysSet = new HashSet();
        if (RemoteConfig.mode == 1) {
            keysSet.addAll(PRIMARY_IDS);

            keysSet.addAll(SECONDARY_IDS);
        }  else {
            keysSet.addAll(PRIMARY_IDS);
        }

        Map result = new HashMap();

        long prop42Value = 0L;
        long prop51Value = 0L;

        // Base mode only when tokenKey equals MODE_MARKER. A null tokenKey means non-base.
        boolean isBase = MODE_MARKER.equals(tokenKey);

        // Only fields declared on the runtime class itself are scanned, not inherited ones.
        Field[] fields = source.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (!field.isAnnotationPresent(ReportKey.class)) {
                continue;
            }

            field.setAccessible(true);
            ReportKey reportKey = (ReportKey) field.getAnnotation(ReportKey.class);
            int key = 0;
            if (reportKey != null) {
                key = reportKey.value();
            }

            if (key < 0) {
                continue;
            }

            ConfigValue entry = (ConfigValue) field.get(source);
            if (entry == null) {
                continue;
            }

            entry = ConfigValue.copyWithResult(entry);

            // Keys 51 and 42 are captured after the copy and before null values become empty
            // strings.
            if (key == 51) {
                if (entry.result instanceof Long) {
                    prop51Value = ((Long)entry.result).longValue();
                }
            }

            if (key == 42) {
                if (entry.result instanceof Long) {
                    prop42Value = ((Long)entry.result).longValue();
                }
            }

            if (null == entry.result) {
                entry.result = "";
            }

            // Failed fields report only a non-null message, and they skip the key-set filter.
            if (!entry.success) { // 不启用
                if (entry.message != null) { // 兜底值不为空
                    result.put(key, entry.message);
                }
                continue;
            }

            // 启用的特殊处理
            if (!isBase) { // 启用则全上报
                result.put(key, entry.result);
                continue;
            }

            // 不在 key 集合中
            if (!keysSet.contains(key)) {
                result.put(key, entry.result);
            }
        }

        // Key 51 is replaced only if it was reported and key 42 was a nonzero Long. For example,
        // 51 = 6 and 42 = 3 gives 5. A non-Long 51 leaves prop51Value at 0, so the stored value is
        // prop42Value.
        if (prop42Value != 0 && result.get(51) != null) {
            result.put(51, prop51Value ^ prop42Value);
        }
        
        // Non-base only: key 199 is overwritten. If put throws, "{}" is stored.
        if (!isBase) {
            String json = JsonKeys.buildJson();
            if (!StringUtils.isBlank(json)
                    && !unscramble("3e65", 23).equals(json)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(unscramble("0a14731964", 123), json);
                } catch (JSONException e) {

                }

                // Only entry.result reaches the map; success and code are not kept.
                ConfigValue entry = new ConfigValue();
                entry.success = true;
                entry.code = 2;
                entry.result = jsonObject.toString();
                result.put(199, entry.result);
            }
        }

        return result;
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

            byte i = (byte) (key ^ 0x74);
            decodes[0] = (byte) (decodes[0] ^ 0x65);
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
