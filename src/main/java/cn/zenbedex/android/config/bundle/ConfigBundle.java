package cn.zenbedex.android.config.bundle;

import cn.zenbedex.android.collect.annotation.ReportKey;
import cn.zenbedex.android.device.config.ConfigValue;
import cn.zenbedex.android.shell.common.JsonKeys;

import java.io.Serializable;

public class ConfigBundle implements Serializable {
	
	@ReportKey(36)
	public ConfigValue configValue36;

	@ReportKey(37)
	public ConfigValue configValue37;

	@ReportKey(97)
	public ConfigValue configValue97;

	@ReportKey(102)
	public ConfigValue configValue102;

	@ReportKey(146)
	public ConfigValue configValue146;
	
	@ReportKey(207)
	public ConfigValue configValue207;
	
	@ReportKey(42)
	public ConfigValue configValue42;

	@ReportKey(25)
	public ConfigValue configValue25;

	@ReportKey(66)
	public ConfigValue configValue66;

	@ReportKey(44)
	public ConfigValue configValue44;

	@ReportKey(8)
	public ConfigValue configValue8;

	@ReportKey(86)
	public ConfigValue configValue86;

	@ReportKey(90)
	public ConfigValue configValue90;

	@ReportKey(73)
	public ConfigValue configValue73;

	@ReportKey(50)
	public ConfigValue configValue50;


	@ReportKey(63)
	public ConfigValue configValue63;

	@ReportKey(127)
	public ConfigValue configValue127;

	@ReportKey(23)
	public ConfigValue configValue23;

	@ReportKey(111)
	public ConfigValue configValue111;

	@ReportKey(20)
	public ConfigValue configValue20;

	@ReportKey(96)
	public ConfigValue configValue96;

	@ReportKey(62)
	public ConfigValue configValue62;

	@ReportKey(12)
	public ConfigValue configValue12;
	@ReportKey(104)
	public ConfigValue configValue104;

	@ReportKey(113)
	public ConfigValue configValue113;

	@ReportKey(55)
	public ConfigValue configValue55;


    /**
     * Each name repeats its id, as above. Each id appears only once in this class, so each key
     * maps to exactly one field.
     */
    @ReportKey(27)
    public ConfigValue configValue27;
    @ReportKey(201)
    public ConfigValue configValue201;
    @ReportKey(83)
    public ConfigValue configValue83;
    @ReportKey(84)
    public ConfigValue configValue84;
    @ReportKey(213)
    public ConfigValue configValue213;
    @ReportKey(112)
    public ConfigValue configValue112;
    @ReportKey(21)
    public ConfigValue configValue21;
    @ReportKey(108)
    public ConfigValue configValue108;
    @ReportKey(28)
    public ConfigValue configValue28;
    @ReportKey(64)
    public ConfigValue configValue64;
    @ReportKey(80)
    public ConfigValue configValue80;
    /**
     * configValue1 has id 1, the lowest here. The ids run from 1 to 213 with gaps.
     */
    @ReportKey(1)
    public ConfigValue configValue1;

    @ReportKey(10)
    public ConfigValue configValue10;

    @ReportKey(52)
    public ConfigValue configValue52;

    @ReportKey(121)
    public ConfigValue configValue121;
    @ReportKey(58)
    public ConfigValue configValue58;

    @ReportKey(75)
    public ConfigValue configValue75;

    @ReportKey(110)
    public ConfigValue configValue110;

    @ReportKey(212)
    public ConfigValue configValue212;
    @ReportKey(57)
    public ConfigValue configValue57;

    @ReportKey(39)
    public ConfigValue configValue39;


    @ReportKey(134)
    public ConfigValue configValue134;

    @ReportKey(93)
    public ConfigValue configValue93;

    @ReportKey(138)
    public ConfigValue configValue138;

    @ReportKey(78)
    public ConfigValue configValue78;

    @ReportKey(107)
    public ConfigValue configValue107;
    @ReportKey(145)
    public ConfigValue configValue145;

    /**
     * 配置项
     */
    @ReportKey(60)
    public ConfigValue imei;
    @ReportKey(202)
    public ConfigValue wifiMac;
    @ReportKey(22)
    public ConfigValue androidId;
    @ReportKey(204)
    public ConfigValue serialNo;
    @ReportKey(35)
    public ConfigValue imsi;
    @ReportKey(61)
    public ConfigValue bluetoothMac;
    @ReportKey(65)
    public ConfigValue screenSize;
    @ReportKey(33)
    public ConfigValue cpuInfo;
    @ReportKey(41)
    public ConfigValue simState;
    @ReportKey(120)
    public ConfigValue sensorList;
    @ReportKey(87)
    public ConfigValue boardName;
    @ReportKey(68)
    public ConfigValue buildFingerprint;

    /**
     * Makes a copy that keeps message and success but stores the result as an int with type 3. Any failure
     * gives -1, so a parsed "-1" looks the same: a null, a non-String, bad digits, or a value past
     * int range.
     */
    private ConfigValue parseInt(final ConfigValue string) {
        final ConfigValue result = new ConfigValue();
        result.message = string.message;
        result.success = string.success;
        result.code = 3;
        try {
            result.result = Integer.parseInt((String) string.result);
        } catch (Throwable e) {
            result.result = -1;
        }
        return result;
    }

    /**
     * Catches any Throwable from get(). The result then has success false, the error description in
     * message, and code left unset.
     */
    private ConfigValue readObject(final cn.zenbedex.android.device.info.bundle.ConfigBundle info) {
        final ConfigValue config = new ConfigValue();
        try {
            config.result = info.get();
            config.success = true;
            // value type: 1 boolean, 3 int, 4 long, 2 anything else
            if (config.result instanceof Boolean) {
                config.code = 1;
            } else if (config.result instanceof Integer) {
                config.code = 3;
            } else if (config.result instanceof Long) {
                config.code = 4;
            } else {
                config.code = 2;
            }
        } catch (Throwable e) {
            config.success = false;
            config.message = JsonKeys.describe(e).toString();
        }
        return config;
    }

    /**
     * Works like parseInt but for long. For example "abc" or an overflowing value gives -1L with
     * type 4.
     */
    private ConfigValue parseLong(final ConfigValue string) {
        final ConfigValue result = new ConfigValue();
        result.message = string.message;
        result.success = string.success;
        result.code = 4;
        try {
            result.result = Long.parseLong((String) string.result);
        } catch (Throwable e) {
            result.result = (long) -1;
        }
        return result;
    }

    public ConfigValue cachedValue;

    public ConfigValue cachedSample;

    /**
     * Replaces the cached value even when loading fails.
     */
    public void refreshValue(cn.zenbedex.android.device.info.bundle.ConfigBundle Info) {
        cachedValue = readObject(Info);
    }

    public void refreshSample(cn.zenbedex.android.device.info.bundle.ConfigBundle Info) {
        cachedSample = readObject(Info);
    }
}
