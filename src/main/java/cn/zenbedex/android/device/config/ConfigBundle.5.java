package cn.zenbedex.android.device.config;

import cn.zenbedex.android.device.core.reader.ConfigReader;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds configuration values; each load method reads its fields from the given reader.
 */
public class ConfigBundle implements Serializable {

    public void loadValue0(ConfigReader reader) {
        value0 = readValue(reader);
    }

    public void loadConfigs(ConfigReader reader) {
        // The count tells readMap how many entries to read; entries come back keyed by index 0 and
        // 1.
        Map map = readMap(reader, 2);
        // get(0) looks up the boxed Integer key, so a missing entry leaves the field null rather
        // than failing here.
        configA = (ConfigValue) map.get(0);
        configB = (ConfigValue) map.get(1);
    }

    public void loadValue1(ConfigReader reader) {
        value1 = readValue(reader);
    }

    public void loadValue2(ConfigReader reader) {
        value2 = readValue(reader);
    }

    public void loadValue3(ConfigReader reader) {
        value3 = readValue(reader);
    }

    public void loadJni(ConfigReader reader) {
        jniValue = readValue(reader);
        // Runs only after readValue returns; if the read throws, the native call is skipped.
        HelperJNI.₲¢¢¢¢¢₵₵¢₵₵¢₵₲₲₲₵₵(11, new Object[]{-1});
    }

    public void loadValue4(ConfigReader reader) {
        value4 = readValue(reader);
    }

    public void loadValue5(ConfigReader reader) {
        value5 = readValue(reader);
    }

    public void loadValue6(ConfigReader reader) {
        value6 = readValue(reader);
    }

    public void loadValue7(ConfigReader reader) {
        value7 = readValue(reader);
    }

    public void loadValue8(ConfigReader reader) {
        value8 = readValue(reader);
    }

    public void loadValue9(ConfigReader reader) {
        value9 = readValue(reader);
    }

    public void loadExtraValue(ConfigReader reader) {
        extraValue = readValue(reader);
    }

    public void loadMapA(ConfigReader reader) {
        Map map = readMap(reader, 2);
        // Unlike loadConfigs, these entries pass through asConfigValue before being stored.
        configC = asConfigValue((ConfigValue) map.get(0));
        configD = asConfigValue((ConfigValue) map.get(1));
    }

    public void loadMapB(ConfigReader reader) {
        // Three entries, keyed 0 to 2.
        Map map = readMap(reader, 3);
        configE = asConfigValue((ConfigValue) map.get(0));
        value10 = (ConfigValue) map.get(1);
        value11 = (ConfigValue) map.get(2);
    }

    public void loadValue10(ConfigReader reader) {
        value12 = readValue(reader);
    }
}
