/*
 * Keeps process-wide SDK settings in static fields: test-server and sales-mode flags stored
 * through ClickTracker, and request-URL resolution delegated to an injected UrlResolver. None of
 * the accessors synchronize.
 */
package app.common;

import android.content.Context;
import android.util.Pair;

import ad.settings.AppConfig;

/**
 * 广告 SDK 全局设置：测试服开关、销售模式与请求地址解析。
 */
public final class SdkSettings {

    /**
     * 请求地址解析器，由外部注入。
     */
    public interface UrlResolver {
        /**
         * 解析请求地址。
         *
         * @param url    原始请求地址
         * @param secure 地址中是否包含 "https"
         * @return 解析结果
         */
        Pair<String,String> resolve( String url, boolean secure);
    }

    /** 地址解析器；未注入时 {@link #resolveUrl} 返回原地址。 */
    public static volatile UrlResolver urlResolver;

    /**
     * 配置开启且已注入解析器时交由解析器处理，否则返回原地址与空串。
     */
    public static Pair<String,String> resolveUrl( String url) {
        // Returns the URL with an empty second element when AppConfig is disabled or no resolver
        // is set. secure is a plain substring test, so "https" anywhere in the URL sets it.
        if (!AppConfig.isEnabled() || urlResolver == null) {
            return new Pair(url,"");
        }
        return urlResolver.resolve(url, url.contains("https"));
    }

    private static boolean initialized;
    private static boolean useTestServers;
    private static Boolean salesMode = false;

    public static void setUseTestServers(Context context, boolean useTestServers) {
        SdkSettings.useTestServers = useTestServers;
        SdkSettings.initialized = true;
        ClickTracker clickTracker = new ClickTracker(context);
        clickTracker.putBoolean("ad_use_test_servers", SdkSettings.useTestServers);
    }

    public static boolean isUseTestServers(Context context) {

        // The first call runs ParamChecker.check and loads the stored flag, keeping false when
        // none is stored; later calls return the cached value until setUseTestServers replaces it.
        if (!initialized) {
            ParamChecker.check(context);
            ClickTracker clickTracker = new ClickTracker(context);
            if (clickTracker.contains("ad_use_test_servers")) {
                useTestServers = clickTracker.getBoolean("ad_use_test_servers", useTestServers);
            }
            initialized = true;
        }
        return useTestServers;
    }

    public static void setSalesMode(Context context, boolean salesMode) {
        ClickTracker clickTracker = new ClickTracker(context);
        clickTracker.putBoolean("is_sales_mode", salesMode);
    }

    public static boolean isSalesMode(Context context) {
        ClickTracker clickTracker = new ClickTracker(context);
        // Storage is reread on every call; when the key is absent, the last value read (initially
        // false) is returned.
        if (clickTracker.contains("is_sales_mode")) {
            salesMode = clickTracker.getBoolean("is_sales_mode", false);
        }
        return salesMode;
    }

}
