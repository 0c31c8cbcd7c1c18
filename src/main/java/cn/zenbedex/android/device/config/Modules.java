package cn.zenbedex.android.device.config;

/**
 * Each name is decoded once when the class initialises; decoding failure leaves an empty string,
 * not null.
 */
public class Modules {

    public static final String MODULE_01 = StringDecryptor.decrypt("0a", 95);

    public static final String MODULE_02 = StringDecryptor.decrypt("1300", 60);

    public static final String MODULE_03 = StringDecryptor.decrypt("08", 27);

    public static final String MODULE_04 = StringDecryptor.decrypt("18", 100);

    public static final String MODULE_05 = StringDecryptor.decrypt("1f65", 82);

    public static final String MODULE_06 = StringDecryptor.decrypt("0f52", 117);

}
