/*
 * Fixed strings that the fingerprint run shares: the text encoding, the cache and id storage
 * names, the request field keys and the parts of the upload address. All are compile-time
 * constants, so a change reaches the classes that use them only when those classes are compiled
 * again.
 */
package cn.zenbedex.android.device.config;

/**
 * Fixed names of the fingerprint run: the charset, the storage keys and file name, the keys of the
 * black-box request and the parts of the upload address. The server host comes only from
 * FMAgent.OPTION_DOMAIN (RemoteConfig.CUSTOM_URL); the default addresses are blank.
 */
public final class Constants {

    public static final String CHARSET = "UTF-8";

    // Keys in the SDK's shared preferences (net/util/Modules) and the id file in the files dir.
    public static final String CACHE_FILE = "profile_cache";
    /**
     * KEY names the preference entry and FILE_NAME the file; the two are separate constants, so
     * renaming one does not move the other.
     */
    public static final String KEY = "device_id";
    public static final String FILE_NAME = ".device_id";
    public static final String PRIMARY_KEY = "primary_key";
    public static final String SECONDARY_KEY = "secondary_key";

    // Black-box request: prefix of the served string, platform and payload keys.
    public static final String PREFIX = "";
    public static final String PLATFORM_VALUE = "android";
    public static final String KEY_VERSION = "version";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_DATA = "data";
    public static final String KEY_TIME = "time";

    // Upload address: blank defaults; the path is the one ZenbeDexHelper names.
    public static final String BASE_URL = "";
    public static final String SANDBOX_URL = "";
    public static final String PATH_SUFFIX = "/android3/profile.json";

    private Constants() {
    }
}
