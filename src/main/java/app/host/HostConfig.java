/*
 * Selects server hosts, API base URLs, an app code and a content URL for one of three tiers. The
 * tier comes from the mutable environment field or from debugHostMode, which is read once from the
 * "App_SettingSp" store. DEBUG or mode 3 picks test; otherwise PRE or mode 2 picks pre-production;
 * otherwise production. In the test tier, a non-empty stored debugApiHost replaces the built-in
 * test host.
 */
package app.host;

import android.util.Log;

import com.telvolor.common.config.HttpUrlConfiguration;

import lib.util.PreferenceStore;
import app.common.AppContext;

public class HostConfig {
    public static HttpUrlConfiguration environment = HttpUrlConfiguration.RELEASE;
    public static String debugHostUrl = "http://test.content.example/";

    /**
     * Final and read at class load, so changing the stored mode afterwards has no effect on the
     * already loaded class.
     */
    public static final int debugHostMode = new PreferenceStore(AppContext.getContext(), "App_SettingSp").getInt("App_isDebugHost");

    /**
     * Host that test mode (3) uses instead of the built-in test host, e.g. "http://127.0.0.1:8080"
     * (no trailing slash); "App_debugApiHost" in the same store, read once like debugHostMode.
     * Empty when not set.
     */
    public static final String debugApiHost = new PreferenceStore(AppContext.getContext(), "App_SettingSp").getString("App_debugApiHost", "");

    static {
        // Runs after both field initializers above, so debugHostUrl already holds its default and
        // debugApiHost its stored value; the added slash keeps getInspireUrl's result ending in
        // "/" like the default.
        if (!debugApiHost.isEmpty()) {
            debugHostUrl = debugApiHost + "/";
        }
    }

    public static String getApiBaseUrl() {
        Log.d("gg", "======isHostDebug====" + debugHostMode);
        // The test check comes first, so it wins on conflicts: environment PRE with mode 3 still
        // yields the test URL.
        if (environment == HttpUrlConfiguration.DEBUG || debugHostMode == 3) {
            // 测试环境
            return debugApiHost.isEmpty() ? "http://test-api.service.example/external/" : debugApiHost + "/external/";
        } else if (environment == HttpUrlConfiguration.PRE || debugHostMode == 2) {
            // 预生产环境
            return "https://pre-api.service.example/external/";
        } else {
            // 生产环境
            return "https://prod-api.service.example/external/";
        }
    }

    public static String getAppCode() {
        if (environment == HttpUrlConfiguration.DEBUG || debugHostMode == 3) {
            return "2359";
        } else if (environment == HttpUrlConfiguration.PRE || debugHostMode == 2) {
            return "1996";
        } else {
            return "1996";
        }
    }

    public static String getApiHost() {
        if (environment == HttpUrlConfiguration.DEBUG || debugHostMode == 3) {
            // 测试环境
            return debugApiHost.isEmpty() ? "http://test-api.service.example" : debugApiHost;
        } else if (environment == HttpUrlConfiguration.PRE || debugHostMode == 2) {
            // 预生产环境
            return "https://pre-api.service.example";
        } else {
            // 生产环境
            return "https://prod-api.service.example";
        }
    }

    public static String getInspireUrl() {
        if (environment == HttpUrlConfiguration.DEBUG || debugHostMode == 3) {
            return debugHostUrl;
        } else if (environment == HttpUrlConfiguration.PRE || debugHostMode == 2) {
            return "http://pre.content.example/";
        } else {
            return "https://content.example/";
        }
    }
}
