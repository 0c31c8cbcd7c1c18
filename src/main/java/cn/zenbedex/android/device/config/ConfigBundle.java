package cn.zenbedex.android.device.config;

public class ConfigBundle {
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

}
