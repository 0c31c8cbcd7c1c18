/*
 * Builds one shared OkHttpClient whose host lookups go through HttpDnsResolver and whose requests
 * all pass through DnsInterceptor; the nested Holder creates that instance when it is first used.
 */
package app.httpdns;

import okhttp3.OkHttpClient;

public class AdHttpClient {

    public final OkHttpClient client;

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
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dns(new HttpDnsResolver());
        builder.addInterceptor(new DnsInterceptor());

        client = builder.build();
    }
}
