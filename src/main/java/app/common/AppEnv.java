package app.common;

/**
 * The app's run environment as the cloud config sets it. A restricted environment (e.g. a store
 * build under review) keeps the SDK off its own download center.
 */
public class AppEnv {

    public static boolean isRestricted(boolean defaultValue) {
        return ConfigStore.getBoolean(AppContext.getContext(), "env_restricted", defaultValue);
    }
}
