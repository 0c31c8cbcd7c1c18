/*
 * Holds one configuration entry as an integer code with a name, summary and string value. The
 * constructor sets all four public fields, and no getter exists for name.
 */
package cn.zenbedex.android.device.info;

public class ConfigValue {
    public int code;
    public String name;
    public String summary;
    public String value;


    public ConfigValue(int code, String name, String summary, String value) {
        this.code = code;
        this.name = name;
        this.summary = summary;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public String getSummary() {
        return summary;
    }
}
