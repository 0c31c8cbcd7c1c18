package net.jalvovia;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;

import p.e0;
import p.o_2;
import sdk.config.AppConfig;

public class ClientFactory {
    public static e0 client;

    /**
     * The first call's timeouts are the only ones that take effect. Later calls get the cached
     * client whatever arguments they pass.
     */
    public static e0 create(int connectTimeOut, int readTimeOut) {
        if (client != null) {
            return client;
        }
        // The second null check inside the lock stops two racing callers from each building a
        // client.
        synchronized (ClientFactory.class) {
            if (client == null) {
                //创建okhttp对象
                e0.b builder = new e0.b();
                //设置超时
                builder.d(connectTimeOut, TimeUnit.MILLISECONDS);
                // readTimeOut is applied to both s and o.
                builder.s(readTimeOut, TimeUnit.MILLISECONDS);
                builder.o(readTimeOut, TimeUnit.MILLISECONDS);
                builder.p(false);
                builder.m(Arrays.asList(Protocol.HTTP_1_1));
                builder.e(new o_2(AppConfig.getPoolSize(), 10L, TimeUnit.MINUTES));
                client = builder.b();
            }
        }
        return client;
    }
}
