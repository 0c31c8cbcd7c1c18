package app.httpdns;

import p.e0;

public class AdHttpClient {

    public final e0 client;

    public static class Holder {
        public static final AdHttpClient instance = new AdHttpClient();

        public static AdHttpClient getInstance() {
            return instance;
        }
    }

    public static AdHttpClient getInstance() {
        return Holder.getInstance();
    }

    public AdHttpClient() {
        e0.b builder = new e0.b();
        builder.h(new HttpDnsResolver());
        builder.i(new DnsInterceptor());

        client = builder.b();
    }
}
