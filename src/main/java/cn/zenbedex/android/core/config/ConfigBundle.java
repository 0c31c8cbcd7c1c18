package cn.zenbedex.android.core.config;

import cn.zenbedex.android.device.config.ConfigValue;
import cn.zenbedex.android.device.config.ConfigValues;
import cn.zenbedex.android.shell.common.JsonKeys;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigBundle implements Serializable {

    // Filled by the loaders below.
    public ConfigValue appName;
    public ConfigValue firstValue;
    public ConfigValue secondValue;
    public ConfigValue thirdValue;
    public ConfigValue fifthValue;
    public ConfigValue sixthValue;
    public ConfigValue channel;
    public ConfigValue regionName;
    public ConfigValue versionValue;
    public ConfigValue codeValue;
    public ConfigValue encodedValue;
    public ConfigValue timeout;
    public ConfigValue regionCode;
    public ConfigValue pairKey;
    public ConfigValue pairValue;
    public ConfigValue firstCheck;
    public ConfigValue secondCheck;
    public ConfigValue thirdCheck;
    public ConfigValue restoredFirst;
    public ConfigValue restoredSecond;

    public void bindAppName(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        this.appName = readString(bundle);
    }

    public void loadValues(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map<Integer, ConfigValue> parts = splitParts(bundle, 6);
        this.firstValue = parts.get(0);
        this.secondValue = parts.get(1);
        this.thirdValue = parts.get(2);
        this.fifthValue = parts.get(4);
        this.sixthValue = parts.get(5);
    }

    public void loadVersion(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        this.channel = readString(bundle);
    }

    public void loadChannel(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        this.regionName = readString(bundle);
    }

    public void loadSettings(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map<Integer, ConfigValue> parts = splitParts(bundle, 3);
        this.versionValue = parts.get(0);
        this.codeValue = parts.get(1);
        this.encodedValue = restore(parts.get(2));
    }

    public void loadTimeout(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        this.timeout = readString(bundle);
    }

    public void loadRegion(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        this.regionCode = readString(bundle);
    }

    public void loadPair(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map<Integer, ConfigValue> parts = splitParts(bundle, 2);
        this.pairKey = parts.get(0);
        this.pairValue = parts.get(1);
    }

    // Splits the raw text of the source into i values; if the count differs or reading fails,
    // every value stays marked as not ready.
    private Map splitParts(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle, int i) {
        Map map = new HashMap();
        String str = "3d745e76";

        // Every index from 0 to i-1 is filled before parsing, so callers' get() calls never see a
        // missing key.
        int i2 = 0;
        while (i2 < i) {
            ConfigValue cv = new ConfigValue();
            cv.success = false;
            cv.code = 2;
            map.put(i2, cv);
            i2++;
        }

        try {

            String marker = decode(str, 19);
            String serialized = (String) bundle.get();
            // The negative limit keeps trailing empty strings, so a source ending in the marker
            // still counts that empty last part toward the length check.
            String[] pieces = serialized.split(marker, -2);

            if (pieces.length != i) {
                return map;
            }
            for (int j = 0; j < i; j++) {
                ConfigValue cv = (ConfigValue) map.get(j);
                cv.result = pieces[j];
                cv.success = true;
                map.put(j, cv);
            }
        } catch (Throwable t) {
            // Any Throwable, such as get() not giving a String, resets every part to not ready,
            // including parts already filled, and records the error text on each.
            for (int j = 0; j < i; j++) {
                ConfigValue cv = (ConfigValue) map.get(j);
                cv.success = false;
                cv.message = JsonKeys.describe(t).toString();
                map.put(j, cv);
            }
        }
        return map;
    }

    public int checkVersion(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map map = splitParts(bundle, 3);
        this.firstCheck = (ConfigValue) map.get(0);
        this.secondCheck = restore((ConfigValue) map.get(1));
        this.thirdCheck = (ConfigValue) map.get(2);
        return 0;
    }

    public int loadRestored(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map map = splitParts(bundle, 2);
        this.restoredFirst = (ConfigValue) map.get(0);
        this.restoredSecond = (ConfigValue) map.get(1);
        return 0;
    }

    // Decodes a hex string whose bytes are chained by XOR with the previous byte and a key taken from i.
    public static String decode(String str, int i) {
        String data = "";
        try {
            // The input must be lowercase hex, and an odd final character is ignored. An empty
            // input fails at bytes[0] and returns "".
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[len];
            for (int i2 = 0; i2 < len; i2++) {
                bytes[i2] = (byte) (("0123456789abcdef".indexOf(chars[i2 * 2]) << 4)
                        | "0123456789abcdef".indexOf(chars[(i2 * 2) + 1]));
            }
            // With i = 19, the key is 0x13 ^ 0x65 = 0x76.
            byte seed = (byte) (i ^ 0x65);
            byte prev = bytes[0];
            bytes[0] = (byte) (prev ^ 0x61);
            byte prev1 = bytes[0];
            for (int i3 = 1; i3 < len; i3++) {
                byte next = bytes[i3];
                // Byte 1 chains on the already decoded first byte, but every later byte chains on
                // the previous still-encoded byte, which is why `next` is saved before
                // overwriting.
                bytes[i3] = (byte) (prev1 ^ bytes[i3] ^ seed);
                prev1 = next;
            }
            data = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private ConfigValue readString(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        return ConfigValues.toText(ConfigValues.read(bundle));
    }

    // The stored text is kept reversed; this turns it back.
    private ConfigValue restore(ConfigValue value) {
        return ConfigValues.reversed(value);
    }
}
