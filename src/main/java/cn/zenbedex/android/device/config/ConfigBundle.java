package cn.zenbedex.android.device.config;

import cn.zenbedex.android.collect.annotation.ReportKey;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.Map;

public class ConfigBundle implements Serializable {
    /**
     * Millisecond values: 3 * 1000 is 3000 ms (3 s); 10 * 60 * 1000 is 600000 ms (10 min).
     */
    public static int SETTING_01 = 3 * 1000;
    public static int SETTING_02 = 10 * 60 * 1000;

    /**
     * The VALUE_14 to VALUE_22 sources are all null, so every String setting starts as null.
     */
    public static String SETTING_03 = StringDecryptor.VALUE_16;
    public static String SETTING_04 = StringDecryptor.VALUE_17;
    /**
     * Mutable statics: StringDecryptor.VALUE_06 reads SETTING_06 once at class init, so later
     * assignments do not reach it.
     */
    public static String SETTING_05 = StringDecryptor.VALUE_15;
    public static String SETTING_06 = StringDecryptor.VALUE_14;
    public static boolean SETTING_07 = false;
    public static boolean SETTING_08 = false;

    public static boolean SETTING_09 = false;
    public static int SETTING_10 = Integer.MAX_VALUE;
    public static String SETTING_11 = StringDecryptor.VALUE_19;
    public static String SETTING_12 = StringDecryptor.VALUE_22;

    public static boolean SETTING_13 = false;

    public static boolean SETTING_14 = true;

    public static boolean SETTING_15 = true;
    public static boolean SETTING_16 = false;
    public static boolean SETTING_17 = true;
    public static boolean SETTING_18 = true;

    public static String SETTING_19 = null;
    public static String SETTING_20 =  StringDecryptor.VALUE_18;
    public static String SETTING_21 = StringDecryptor.VALUE_21;

    public static boolean SETTING_22 = true;

    public static boolean SETTING_23 = true;

    public static boolean SETTING_24 = false;

    public static int SETTING_25 = 0;


    /**
     * The stored key is the annotation index, not the declaration order or the field name, so
     * fields may stay unsorted. No two fields here share an index, and each name repeats its
     * index, so changing an index means renaming the field to match.
     */
    @ReportKey(47)
    public ConfigValue configValue47;

    @ReportKey(51)
    public ConfigValue configValue51;

    @ReportKey(43)
    public ConfigValue configValue43;

    @ReportKey(53)
    public ConfigValue configValue53;

    @ReportKey(88)
    public ConfigValue configValue88;

    @ReportKey(74)
    public ConfigValue configValue74;

    /**
     * Indices are sparse, running from 4 up to 200, so they cannot be read as positions in this
     * field list.
     */
    @ReportKey(200)
    public ConfigValue configValue200;

    @ReportKey(34)
    public ConfigValue configValue34;

    @ReportKey(100)
    public ConfigValue configValue100;

    @ReportKey(40)
    public ConfigValue configValue40;

    @ReportKey(14)
    public ConfigValue configValue14;

    @ReportKey(5)
    public ConfigValue configValue5;

    @ReportKey(31)
    public ConfigValue configValue31;

    @ReportKey(72)
    public ConfigValue configValue72;

    @ReportKey(105)
    public ConfigValue configValue105;

    @ReportKey(38)
    public ConfigValue configValue38;

    @ReportKey(101)
    public ConfigValue configValue101;

    @ReportKey(126)
    public ConfigValue configValue126;

    @ReportKey(128)
    public ConfigValue configValue128;

    @ReportKey(46)
    public ConfigValue configValue46;

    @ReportKey(123)
    public ConfigValue configValue123;

    @ReportKey(98)
    public ConfigValue configValue98;

    @ReportKey(91)
    public ConfigValue configValue91;

    @ReportKey(85)
    public ConfigValue configValue85;

    @ReportKey(45)
    public ConfigValue configValue45;

    @ReportKey(4)
    public ConfigValue configValue4;

    // Filled by the loaders below.
    public ConfigValue setting1;
    public ConfigValue setting2;
    public ConfigValue setting3;
    public ConfigValue setting4;
    public ConfigValue setting5;
    public ConfigValue setting6;
    public ConfigValue setting7;
    public ConfigValue setting8;
    public ConfigValue setting9;
    public ConfigValue setting10;
    public ConfigValue setting11;
    public ConfigValue setting12;
    public ConfigValue setting13;
    public ConfigValue setting14;
    public ConfigValue setting15;
    public ConfigValue setting16;
    public ConfigValue setting17;
    public ConfigValue setting18;
    public ConfigValue setting19;
    public ConfigValue setting20;
    public ConfigValue setting21;
    public ConfigValue setting22;
    public ConfigValue setting23;
    public ConfigValue setting24;
    public ConfigValue setting25;
    public ConfigValue setting26;
    public ConfigValue setting27;
    public ConfigValue setting28;
    public ConfigValue value0;
    public ConfigValue configA;
    public ConfigValue configB;
    public ConfigValue value1;
    public ConfigValue value2;
    public ConfigValue value3;
    public ConfigValue jniValue;
    public ConfigValue value4;
    public ConfigValue value5;
    public ConfigValue value6;
    public ConfigValue value7;
    public ConfigValue value8;
    public ConfigValue value9;
    public ConfigValue extraValue;
    public ConfigValue configC;
    public ConfigValue configD;
    public ConfigValue configE;
    public ConfigValue value10;
    public ConfigValue value11;
    public ConfigValue value12;
    public ConfigValue flag;
    public ConfigValue entry5;
    public ConfigValue entry6;
    public ConfigValue entry7;
    public ConfigValue entry8;
    public ConfigValue entry9;
    public ConfigValue entry10;
    public ConfigValue entry12;
    public ConfigValue option;
    public ConfigValue setting;
    public ConfigValue marker;
    public ConfigValue label;
    public ConfigValue detail;
    public ConfigValue extra;
    public ConfigValue status;
    public ConfigValue pairFirst;
    public ConfigValue pairSecond;
    public ConfigValue context;
    public ConfigValue source;
    public ConfigValue target;
    public ConfigValue scope;
    public ConfigValue mode;
    public ConfigValue level;
    public ConfigValue state;


    public void loadFirst(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting1 = this.readValue(bundle);
    }

    public void loadThreeValues(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map values;
        // The map is looked up by boxed Integer keys 0 to 2, so an entry stored under another key
        // type reads as absent.
        values = this.readMap(bundle, 3);
        setting2 = this.convertValue((ConfigValue) values.get(0));
        setting3 = this.convertValue((ConfigValue) values.get(1));
        setting4 = this.convertValue((ConfigValue) values.get(2));
    }

    // Slot 5 of the twelve-entry map is not read.
    public void loadTwelveValues(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map values;
        values = this.readMap(bundle, 12);
        setting5 = this.unwrapValue((ConfigValue) values.get(0));
        // An absent slot casts to null and leaves the field null, while an entry of another type
        // throws ClassCastException.
        setting6 = (ConfigValue) values.get(1);
        setting7 = (ConfigValue) values.get(2);
        setting8 = (ConfigValue) values.get(3);
        setting9 = (ConfigValue) values.get(4);
        // Since slot 5 is passed over, each field from here takes the slot one past its position:
        // setting10 is slot 6 and setting15 is slot 11.
        setting10 = (ConfigValue) values.get(6);
        setting11 = (ConfigValue) values.get(7);
        setting12 = (ConfigValue) values.get(8);
        setting13 = (ConfigValue) values.get(9);
        setting14 = (ConfigValue) values.get(10);
        setting15 = (ConfigValue) values.get(11);
    }

    public void loadFourth(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting16 = this.readValue(bundle);
    }

    public void loadFifth(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting17 = this.readValue(bundle);
    }

    public void loadTwoValues(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map values;
        values = this.readMap(bundle, 2);
        setting18 = (ConfigValue) values.get(0);
        setting19 = (ConfigValue) values.get(1);
    }

    public void loadSeventh(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting20 = this.readValue(bundle);
    }

    public void loadEighth(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting21 = this.readValue(bundle);
    }

    public void loadNinth(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting22 = this.readValue(bundle);
    }

    public void loadTenth(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting23 = this.readValue(bundle);
    }

    public void loadEleventh(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting24 = this.readValue(bundle);
    }

    public void loadTwelfth(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting25 = this.readValue(bundle);
    }

    public void loadPair(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        Map values;
        values = this.readMap(bundle, 2);
        setting26 = (ConfigValue) values.get(0);
        setting27 = (ConfigValue) values.get(1);
    }

    public int countEntries(cn.zenbedex.android.device.info.bundle.ConfigBundle bundle) {
        setting28 = this.readValue(bundle);
        // The result is 0 whatever the bundle held.
        return 0;
    }


    public void loadValue0(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value0 = readValue(reader);
    }

    public void loadConfigs(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        // The count tells readMap how many entries to read; entries come back keyed by index 0 and
        // 1.
        Map map = readMap(reader, 2);
        // get(0) looks up the boxed Integer key, so a missing entry leaves the field null rather
        // than failing here.
        configA = (ConfigValue) map.get(0);
        configB = (ConfigValue) map.get(1);
    }

    public void loadValue1(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value1 = readValue(reader);
    }

    public void loadValue2(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value2 = readValue(reader);
    }

    public void loadValue3(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value3 = readValue(reader);
    }

    public void loadJni(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        jniValue = readValue(reader);
        // Runs only after readValue returns; if the read throws, the native call is skipped.
        HelperJNI.invoke(11, new Object[]{-1});
    }

    public void loadValue4(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value4 = readValue(reader);
    }

    public void loadValue5(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value5 = readValue(reader);
    }

    public void loadValue6(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value6 = readValue(reader);
    }

    public void loadValue7(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value7 = readValue(reader);
    }

    public void loadValue8(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value8 = readValue(reader);
    }

    public void loadValue9(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value9 = readValue(reader);
    }

    public void loadExtraValue(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        extraValue = readValue(reader);
    }

    public void loadMapA(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        Map map = readMap(reader, 2);
        // Unlike loadConfigs, these entries pass through asConfigValue before being stored.
        configC = asConfigValue((ConfigValue) map.get(0));
        configD = asConfigValue((ConfigValue) map.get(1));
    }

    public void loadMapB(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        // Three entries, keyed 0 to 2.
        Map map = readMap(reader, 3);
        configE = asConfigValue((ConfigValue) map.get(0));
        value10 = (ConfigValue) map.get(1);
        value11 = (ConfigValue) map.get(2);
    }

    public void loadValue10(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        value12 = readValue(reader);
    }


    /**
     * Always returns 0 whatever was read; the value read is kept only in flag.
     */
    public int readFlag(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.flag = readValue(reader);
        return 0;
    }

    // Reads a 13-entry map and keeps only the entries under the keys used below.
    public void loadMaps(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        // Entries under keys 0 to 4 and 11 are read but dropped. A key the map lacks sets its
        // field to null, replacing any earlier value.
        Map map = readMap(reader, 13);
        this.entry5 = (ConfigValue) map.get(Integer.valueOf(5));
        this.entry6 = (ConfigValue) map.get(Integer.valueOf(6));
        this.entry7 = (ConfigValue) map.get(Integer.valueOf(7));
        this.entry8 = (ConfigValue) map.get(Integer.valueOf(8));
        this.entry9 = (ConfigValue) map.get(Integer.valueOf(9));
        this.entry10 = (ConfigValue) map.get(Integer.valueOf(10));
        this.entry12 = (ConfigValue) map.get(Integer.valueOf(12));
    }

    public void loadOption(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        // Each load method overwrites its one field, so a second call replaces the value from the
        // first.
        this.option = readValue(reader);
    }

    public void loadSetting(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.setting = readValue(reader);
    }

    public void loadMarker(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.marker = readValue(reader);
    }

    public void loadLabel(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.label = readValue(reader);
    }

    public void loadDetail(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.detail = readValue(reader);
    }

    public void loadExtra(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.extra = readValue(reader);
    }

    public void loadStatus(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.status = readValue(reader);
    }

    public void loadPairEntries(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        // Key 0 fills pairFirst and key 1 fills pairSecond; a missing key leaves that field null.
        Map map = readMap(reader, 2);
        this.pairFirst = (ConfigValue) map.get(Integer.valueOf(0));
        this.pairSecond = (ConfigValue) map.get(Integer.valueOf(1));
    }

    public void loadContext(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.context = readValue(reader);
    }

    public void loadSource(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.source = readValue(reader);
    }

    public void loadTarget(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.target = readValue(reader);
    }

    public void loadScope(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.scope = readValue(reader);
    }

    public void loadMode(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.mode = readValue(reader);
    }

    public void loadLevel(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.level = readValue(reader);
    }

    public void loadState(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        this.state = readValue(reader);
    }

    private ConfigValue readValue(cn.zenbedex.android.device.info.bundle.ConfigBundle reader) {
        return ConfigValues.read(reader);
    }

    private Map readMap(cn.zenbedex.android.device.info.bundle.ConfigBundle reader, int count) {
        return ConfigValues.split(reader, count);
    }

    private ConfigValue unwrapValue(ConfigValue value) {
        return ConfigValues.nested(value);
    }

    private ConfigValue convertValue(ConfigValue value) {
        return ConfigValues.toInt(value);
    }

    private ConfigValue asConfigValue(ConfigValue value) {
        return ConfigValues.toText(value);
    }
}
