/*
 * Sets up the app's network clients at start: one method puts the gateway interceptor on the
 * shared OkHttp client, and the other points gateway Retrofit at the host that HostConfig returns.
 */
package app.wallpaper;

import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.net.OkHttpProvider;
import com.example.framework_login.net.RetrofitManager;

import app.host.HostConfig;

/**
 * Wires the app's HTTP stack at start (ZeusApplication.onCreate).
 */
public class NetworkSetup {

    /**
     * Makes the shared OkHttp client the one with the gateway interceptor (common headers and
     * request signature), so Retrofit services built from OkHttpProvider send them.
     */
    public static void installInterceptor() {
        // OkHttpManager.init runs only when the provider's client is not already the manager's
        // client, so calling this again does not rebuild the client.
        if (OkHttpProvider.INSTANCE.getOkHttpClient() != OkHttpManager.getOkHttpClient()) {
            OkHttpManager.init();
        }
    }

    /**
     * Points the gateway Retrofit at the host that HostConfig selects (the production, test or
     * debug host); call before the first gateway request.
     */
    public static void installConfig() {
        RetrofitManager.init(HostConfig.getApiHost());
    }
}
