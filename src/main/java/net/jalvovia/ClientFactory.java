/*
 * Lazily builds a single process-wide OkHttpClient, checking once outside and again inside the
 * class lock, so only the first call's timeouts take effect and later arguments are ignored.
 */
package net.jalvovia;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import sdk.config.AppConfig;

public class ClientFactory {
    public static OkHttpClient client;

    public static OkHttpClient create(int connectTimeOut, int readTimeOut) {
        if (client != null) {
            return client;
        }
        synchronized (ClientFactory.class) {
            if (client == null) {
                //创建okhttp对象
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                //设置超时
                builder.connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
                // readTimeOut is applied to both the write and the read timeout.
                builder.writeTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                builder.retryOnConnectionFailure(false);
                // Limits connections to HTTP/1.1, so HTTP/2 is never negotiated.
                builder.protocols(Arrays.asList(Protocol.HTTP_1_1));
                // Idle connections are kept for 10 minutes; the pool size comes from AppConfig.
                builder.connectionPool(new ConnectionPool(AppConfig.getPoolSize(), 10L, TimeUnit.MINUTES));
                client = builder.build();
            }
        }
        return client;
    }
}
