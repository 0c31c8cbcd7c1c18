/*
 * Lazily builds one process-wide OkHttpClient with double-checked locking and hands the same
 * instance to every caller. Redirect following is off in that client, so callers receive 3xx
 * responses and must handle them themselves.
 */
package tracking.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ClientHolder {
    /**
     * Read without a lock on the fast path and written only inside the synchronized block.
     */
    public static OkHttpClient client;

    // Builds one shared client; the arguments of later calls are ignored.
    public static OkHttpClient getOrCreateClient(boolean retryOnFailure, int connectTimeout, int readWriteTimeout) {
        OkHttpClient existing = client;
        if (existing != null) {
            return existing;
        }
        synchronized (ClientHolder.class) {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                long timeout = connectTimeout;
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                builder.connectTimeout(timeout, timeUnit);
                timeout = readWriteTimeout;
                builder.writeTimeout(timeout, timeUnit);
                builder.readTimeout(timeout, timeUnit);
                builder.followRedirects(false);
                builder.followSslRedirects(false);
                // Passing false leaves OkHttp's default, which already retries on connection
                // failure, rather than forcing it off.
                if (retryOnFailure) {
                    builder.retryOnConnectionFailure(true);
                }
                client = builder.build();
            }
        }
        return client;
    }
}
