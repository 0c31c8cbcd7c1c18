package cn.zenbedex.android.config.model;

import cn.zenbedex.android.config.config.reader.ConfigReader;

import java.io.Serializable;
import java.util.Map;

/**
 * Fields are filled from ConfigReader input through setters and positional load methods; each call
 * replaces the field's previous value.
 */
public class ConfigBundle implements Serializable {

    public void setFirst(ConfigReader val) {
        firstValue = readValue(val);
    }

    public void setSecond(ConfigReader val) {
        secondValue = readValue(val);
    }

    public int readFourth(ConfigReader val) {
        thirdValue = readValue(val);
        return 0;
    }

    public void setFourth(ConfigReader val) {
        fourthValue = readValue(val);
    }

    public void setFifth(ConfigReader val) {
        fifthValue = readValue(val);
    }

    public void setSixth(ConfigReader val) {
        sixthValue = readValue(val);
    }

    public void loadParts(ConfigReader reader) {
        // Entries are keyed by their position in the reader
        Map<Integer, ConfigValue> configParts = unwrap(reader, 3);
        // Positions 0 and 2 hold nested bundles and are unwrapped; position 1 is stored as the raw
        // ConfigValue.
        partZero = unwrapBundle(configParts.get(0));
        partOne = configParts.get(1);
        partTwo = unwrapBundle(configParts.get(2));
    }

    public void setSeventh(ConfigReader val) {
        seventhValue = readValue(val);
    }

    public void setEighth(ConfigReader val) {
        eighthValue = readValue(val);
    }

    public void loadSix(ConfigReader reader) {
        Map<Integer, ConfigValue> configParts = unwrap(reader, 6);
        // A position absent from the map comes back as null from get.
        sixPart0 = configParts.get(0);
        sixPart2 = configParts.get(2);
        sixPart3 = configParts.get(3);
        // Only positions 4 and 5 are nested bundles here.
        sixPart4 = unwrapBundle(configParts.get(4));
        sixPart5 = unwrapBundle(configParts.get(5));
    }

    public void setNinth(ConfigReader val) {
        ninthValue = readValue(val);
    }

    public void loadTwo(ConfigReader reader) {
        Map<Integer, ConfigValue> configParts = unwrap(reader, 3);
        twoPart0 = configParts.get(0);
        twoPart2 = configParts.get(2);
    }

    public void setTenth(ConfigReader val) {
        tenthValue = readValue(val);
    }

    public void loadTwoMore(ConfigReader reader) {
        Map<Integer, ConfigValue> configParts = unwrap(reader, 2);
        // Both entries go through resolveValue rather than unwrapBundle.
        twoMorePart0 = resolveValue(configParts.get(0));
        twoMorePart1 = resolveValue(configParts.get(1));
    }

    public void setEleventh(ConfigReader val) {
        eleventhValue = readValue(val);
    }
}
