package cn.zenbedex.android.device.config;

import java.io.Serializable;

public class ConfigValue implements Serializable {

    public Object result = null;

    public String message = "";

    public boolean success = false;

    /**
     * Defaults to 0 when never set.
     */
    public int code;

    /**
     * The copy shares the same result reference as the source.
     */
    public static ConfigValue copyWithResult(ConfigValue value) {
        ConfigValue ret = copyFields(value);
        ret.result = value.result;
        return ret;
    }

    /**
     * Leaves result null, so the copy carries status without the payload.
     */
    public static ConfigValue copyFields(ConfigValue value) {
        ConfigValue ret = new ConfigValue();
        ret.message = value.message;
        ret.success = value.success;
        ret.code = value.code;
        return ret;
    }
}
