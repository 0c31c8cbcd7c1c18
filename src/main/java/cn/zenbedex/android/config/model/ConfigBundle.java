package cn.zenbedex.android.config.model;

import cn.zenbedex.android.collect.annotation.ReportKey;
import cn.zenbedex.android.device.config.ConfigValue;
import cn.zenbedex.android.device.config.ConfigValues;
import java.io.Serializable;
import java.util.Map;

// Serializable bundle of config values; each field is tagged with its numeric slot index.
public class ConfigBundle implements Serializable {

	/**
	 * Fields are declared out of index order, so each field's slot is given by its annotation
	 * value, not its position. The name suffix repeats that value and has to be kept in step by
	 * hand if an index changes.
	 */
	@ReportKey(0)
	public ConfigValue configValueAt0;

	@ReportKey(11)
	public ConfigValue configValueAt11;

	@ReportKey(48)
	public ConfigValue configValueAt48;

	/**
	 * Indices run from 0 to 214 with gaps, and each value appears only once in this class, so a
	 * new field needs an unused index.
	 */
	@ReportKey(214)
	public ConfigValue configValueAt214;

	@ReportKey(106)
	public ConfigValue configValueAt106;

	@ReportKey(7)
	public ConfigValue configValueAt7;

	@ReportKey(13)
	public ConfigValue configValueAt13;

	@ReportKey(3)
	public ConfigValue configValueAt3;

	@ReportKey(206)
	public ConfigValue configValueAt206;

	@ReportKey(32)
	public ConfigValue configValueAt32;

	@ReportKey(24)
	public ConfigValue configValueAt24;

	@ReportKey(103)
	public ConfigValue configValueAt103;

	@ReportKey(67)
	public ConfigValue configValueAt67;

	@ReportKey(92)
	public ConfigValue configValueAt92;

	@ReportKey(132)
	public ConfigValue configValueAt132;

	@ReportKey(6)
	public ConfigValue configValueAt6;

	@ReportKey(79)
	public ConfigValue configValueAt79;

	@ReportKey(77)
	public ConfigValue configValueAt77;

	@ReportKey(129)
	public ConfigValue configValueAt129;

	@ReportKey(69)
	public ConfigValue configValueAt69;

	@ReportKey(54)
	public ConfigValue configValueAt54;

	@ReportKey(135)
	public ConfigValue configValueAt135;

	@ReportKey(30)
	public ConfigValue configValueAt30;

	@ReportKey(114)
	public ConfigValue configValueAt114;

	@ReportKey(76)
	public ConfigValue configValueAt76;

	@ReportKey(118)
	public ConfigValue configValueAt118;

    /**
     * Fields are filled from provider input through setters and positional load methods; each
     * call replaces the field's previous value.
     */
    public ConfigValue firstValue;
    public ConfigValue secondValue;
    public ConfigValue thirdValue;
    public ConfigValue fourthValue;
    public ConfigValue fifthValue;
    public ConfigValue sixthValue;
    public ConfigValue partZero;
    public ConfigValue partOne;
    public ConfigValue partTwo;
    public ConfigValue seventhValue;
    public ConfigValue eighthValue;
    public ConfigValue sixPart0;
    public ConfigValue sixPart2;
    public ConfigValue sixPart3;
    public ConfigValue sixPart4;
    public ConfigValue sixPart5;
    public ConfigValue ninthValue;
    public ConfigValue twoPart0;
    public ConfigValue twoPart2;
    public ConfigValue tenthValue;
    public ConfigValue twoMorePart0;
    public ConfigValue twoMorePart1;
    public ConfigValue eleventhValue;


    public void setFirst(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        firstValue = readValue(val);
    }

    public void setSecond(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        secondValue = readValue(val);
    }

    public int readFourth(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        thirdValue = readValue(val);
        return 0;
    }

    public void setFourth(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        fourthValue = readValue(val);
    }

    public void setFifth(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        fifthValue = readValue(val);
    }

    public void setSixth(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        sixthValue = readValue(val);
    }

    public void loadParts(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        // Entries are keyed by their position in the reader
        Map<Integer, ConfigValue> configParts = unwrap(reader, 3);
        // Positions 0 and 2 hold nested bundles and are unwrapped; position 1 is stored as the raw
        // ConfigValue.
        partZero = unwrapBundle(configParts.get(0));
        partOne = configParts.get(1);
        partTwo = unwrapBundle(configParts.get(2));
    }

    public void setSeventh(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        seventhValue = readValue(val);
    }

    public void setEighth(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        eighthValue = readValue(val);
    }

    public void loadSix(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        Map<Integer, ConfigValue> configParts = unwrap(reader, 6);
        // A position absent from the map comes back as null from get.
        sixPart0 = configParts.get(0);
        sixPart2 = configParts.get(2);
        sixPart3 = configParts.get(3);
        // Only positions 4 and 5 are nested bundles here.
        sixPart4 = unwrapBundle(configParts.get(4));
        sixPart5 = unwrapBundle(configParts.get(5));
    }

    public void setNinth(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        ninthValue = readValue(val);
    }

    public void loadTwo(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        Map<Integer, ConfigValue> configParts = unwrap(reader, 3);
        twoPart0 = configParts.get(0);
        twoPart2 = configParts.get(2);
    }

    public void setTenth(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        tenthValue = readValue(val);
    }

    public void loadTwoMore(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        Map<Integer, ConfigValue> configParts = unwrap(reader, 2);
        // Both entries go through resolveValue rather than unwrapBundle.
        twoMorePart0 = resolveValue(configParts.get(0));
        twoMorePart1 = resolveValue(configParts.get(1));
    }

    public void setEleventh(cn.zenbedex.android.device.info.bundle.ConfigBundle val) {
        eleventhValue = readValue(val);
    }

    private ConfigValue readValue(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        return ConfigValues.read(reader);
    }

    private Map<Integer, ConfigValue> unwrap(cn.zenbedex.android.device.info.bundle.ConfigBundle reader, int count) {
        return ConfigValues.split(reader, count);
    }

    private ConfigValue unwrapBundle(ConfigValue value) {
        return ConfigValues.nested(value);
    }

    private ConfigValue resolveValue(ConfigValue value) {
        return ConfigValues.toLong(value);
    }
}
