package cn.zenbedex.android.device.info.bundle;

public interface ConfigBundle {

    /**
     * Implementations may throw any Throwable, so callers must catch Throwable, not only
     * Exception.
     */
    Object get() throws Throwable;
}
