/*
 * Constants holder with a private constructor that DeviceIdService reads. As compile-time
 * constants these values are inlined, so a change takes effect only once the reading classes are
 * compiled again.
 */
package cn.zenbedex.android.binder.base.base;

/**
 * Targets of the id service that DeviceIdService reads: the system property with the device id,
 * the service's package, class and action, and the three id types it is queried for. Blank here:
 * they are among the encoded vendor targets, so DeviceIdService finds no such service.
 */
public final class ConfigRoot {

    public static final String moduleKey = "";
    public static final String servicePackage = "";
    public static final String serviceClass = "";
    public static final String serviceAction = "";
    public static final String propertyKey = "";
    public static final String secondaryKey = "";
    public static final String typeKey = "";

    private ConfigRoot() {
    }
}
