package cn.zenbedex.android.config.bundle;

import cn.zenbedex.android.config.ConfigKV;
import cn.zenbedex.android.config.loader.ConfigLoader;
import cn.zenbedex.android.shell.common.JsonKeys;

import java.io.Serializable;

public class ConfigBundle implements Serializable {
    /**
     * 配置项
     */
    @ConfigKV(key = 60)
    public ConfigValue imei;
    @ConfigKV(key = 202)
    public ConfigValue wifiMac;
    @ConfigKV(key = 22)
    public ConfigValue androidId;
    @ConfigKV(key = 204)
    public ConfigValue serialNo;
    @ConfigKV(key = 35)
    public ConfigValue imsi;
    @ConfigKV(key = 61)
    public ConfigValue bluetoothMac;
    @ConfigKV(key = 65)
    public ConfigValue screenSize;
    @ConfigKV(key = 33)
    public ConfigValue cpuInfo;
    @ConfigKV(key = 41)
    public ConfigValue simState;
    @ConfigKV(key = 120)
    public ConfigValue sensorList;
    @ConfigKV(key = 87)
    public ConfigValue boardName;
    @ConfigKV(key = 68)
    public ConfigValue buildFingerprint;

    /**
     * Makes a copy that keeps text and valid but stores the key as an int with type 3. Any failure
     * gives -1, so a parsed "-1" looks the same: a null, a non-String, bad digits, or a value past
     * int range.
     */
    private ConfigValue parseInt(final ConfigValue string) {
        final ConfigValue result = new ConfigValue();
        result.text = string.text;
        result.valid = string.valid;
        result.valueType = 3;
        try {
            result.key = Integer.parseInt((String) string.key);
        } catch (Throwable e) {
            result.key = -1;
        }
        return result;
    }

    /**
     * Catches any Throwable from load(). The result then has valid false, the error description in
     * text, and valueType left unset.
     */
    private ConfigValue readObject(final ConfigLoader info) {
        final ConfigValue config = new ConfigValue();
        try {
            config.key = info.load();
            config.valid = true;
            // value type: 1 boolean, 3 int, 4 long, 2 anything else
            if (config.key instanceof Boolean) {
                config.valueType = 1;
            } else if (config.key instanceof Integer) {
                config.valueType = 3;
            } else if (config.key instanceof Long) {
                config.valueType = 4;
            } else {
                config.valueType = 2;
            }
        } catch (Throwable e) {
            config.valid = false;
            config.text = JsonKeys.describe(e).toString();
        }
        return config;
    }

    /**
     * Works like parseInt but for long. For example "abc" or an overflowing value gives -1L with
     * type 4.
     */
    private ConfigValue parseLong(final ConfigValue string) {
        final ConfigValue result = new ConfigValue();
        result.text = string.text;
        result.valid = string.valid;
        result.valueType = 4;
        try {
            result.key = Long.parseLong((String) string.key);
        } catch (Throwable e) {
            result.key = (long) -1;
        }
        return result;
    }

    /**
     * Replaces the cached value even when loading fails.
     */
    public void refreshValue(ConfigLoader Info) {
        cachedValue = readObject(Info);
    }

    public void refreshSample(ConfigLoader Info) {
        cachedSample = readObject(Info);
    }
}
