/*
 * Holds the integer event codes passed as the code argument of JsonKeys.report. Each value is
 * stored as that event's "code" field.
 */
package cn.zenbedex.android.shell.common;

/**
 * Event codes the fingerprint run records through JsonKeys.report.
 */
public final class ConfigValue {

    public static final int ERROR_SHORT_INTERVAL = 1;
    public static final int ERROR_ALWAYS_DEMOTION = 2;
    public static final int ERROR_PROFILE_DELAY = 3;
    public static final int ERROR_JSONERROR = 4;
    public static final int ERROR_PROFILE_FAILED = 5;

    private ConfigValue() {
    }
}
