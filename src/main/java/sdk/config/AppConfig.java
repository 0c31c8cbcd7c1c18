/*
 * Keeps the HTTP client's connection pool size as a constant behind a static getter; the private
 * constructor stops instances.
 */
package sdk.config;

/**
 * Settings of the SDK's HTTP client.
 */
public final class AppConfig {
    /**
     * Idle connections the client keeps (OkHttp's own default).
     */
    private static final int POOL_SIZE = 5;

    private AppConfig() {
    }

    public static int getPoolSize() {
        return POOL_SIZE;
    }
}
