/*
 * Constants only, with a private constructor. sdkId is derived from the prefix at compile time:
 * "wallpaper" plus "_sdk" gives "wallpaper_sdk".
 */
package base.utils.config;

/**
 * Identity of this app's dynamic bundle (app.dynamic): the prefix that names its broadcast action,
 * settings store and keys, and the id of the bundle's SDK part.
 */
public final class BundleConfig {

    private BundleConfig() {
    }

    /** The last part of the app's package, com.telvolor.wallpaper. */
    public static final String packagePrefix = "wallpaper";
    public static final String sdkSuffix = "_sdk";
    public static final String sdkId = packagePrefix + sdkSuffix;
}
