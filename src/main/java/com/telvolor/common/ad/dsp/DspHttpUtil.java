/*
 * Both public methods send the same blocking JSON POST through one private helper. Each call
 * builds a client from the shared one with the caller's timeouts, sends the headers and body, and
 * returns the whole response body as text or throws IOException.
 */
package com.telvolor.common.ad.dsp;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JSON POSTs to the DSP server, on the calling thread.
 */
public class DspHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared so that each per-call client made by newBuilder reuses its connection pool and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Asks the DSP server for an ad.
     */
    public static HttpResult postData(String url, Map<String, String> headers, byte[] body, int connectTimeout, int readTimeout) throws IOException {
        return post(url, headers, body, connectTimeout, readTimeout);
    }

    /**
     * Sends a count or warning report.
     */
    public static HttpResult reportMsg(String url, Map<String, String> headers, byte[] body, int connectTimeout, int readTimeout) throws IOException {
        return post(url, headers, body, connectTimeout, readTimeout);
    }

    private static HttpResult post(String url, Map<String, String> headers, byte[] body, int connectTimeout, int readTimeout) throws IOException {
        // The body bytes go out unchanged, labelled as UTF-8 JSON.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(body, JSON));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // Entries with a null name or value are skipped; header() replaces an earlier
                // value under the same name.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // Both timeouts are in milliseconds; in OkHttp a value of 0 means no timeout.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        // execute blocks the calling thread until a response arrives or an IOException, a timeout
        // included, is thrown; the response is closed on every path. The status code is not read,
        // so an error response's body is returned like any other.
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            // A missing body gives "" rather than null.
            return new HttpResult(responseBody == null ? "" : responseBody.string());
        }
    }

    public static class HttpResult {
        private final String content;

        public HttpResult(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
