package app.sdk;

/**
 * Permissions the ad SDK checks.
 */
public class PermissionConstants {
    /**
     * Installing downloaded packages.
     */
    public static final String PERMISSION = "android.permission.REQUEST_INSTALL_PACKAGES";
}
