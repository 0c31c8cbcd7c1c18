/*
 * Process-wide switches and addresses that the fingerprint run reads, kept as plain static fields
 * with neither locking nor volatile. A change made from another thread during a run may therefore
 * be seen late. The booleans default to full behaviour, the keys to blank text and the hosts to
 * null.
 */
package cn.zenbedex.android.device.config;

/**
 * Run-time settings of the fingerprint run. FMAgent sets CUSTOM_URL from its OPTION_DOMAIN; the
 * rest keep their defaults unless the host app changes them.
 */
public final class RemoteConfig {

    // Listen to the motion and light sensors while the profile is collected.
    public static boolean FLAG_ENABLED = true;
    // Never collect or upload; every run only reports the demotion.
    public static boolean ALWAYS_DEMOTE = false;
    // Neither read nor write the server token cache.
    public static boolean SKIP_DECODE = false;
    // Upload to PRIMARY_HOST with the custom socket factory (HttpUtil sslMode 1).
    public static boolean SECURE_MODE = false;
    // Treat the storage / phone-state permission as missing without asking the system.
    public static boolean SKIP_STORAGE_CHECK = false;
    public static boolean SKIP_PHONE_STATE_CHECK = false;
    // FieldReporter: 1 also withholds the secondary ids in base mode.
    public static int mode = 0;

    // Partner key sent with each upload, and the secret the black-box request is encoded with.
    public static String DEVICE_ID_KEY = "";
    public static String APP_SECRET = "";

    // Upload addresses: CUSTOM_URL is the host the upload path is appended to.
    public static String CUSTOM_URL = null;
    public static String PRIMARY_HOST = null;
    public static String BACKUP_HOST = null;
    public static String BACKUP_PATH = null;

    private RemoteConfig() {
    }
}
