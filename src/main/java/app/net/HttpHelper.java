/*
 * Builds OkHttp requests, either a GET with query parameters or a POST with a form body, and runs
 * them synchronously through call(). call() derives a client with the caller's timeouts, reads the
 * whole body as text, logs the method, URL and status, and closes the response before returning.
 * The returned Response keeps only the text, so callers cannot see the status code.
 */
package app.net;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Plain blocking HTTP calls over OkHttp. Call them off the main thread. Timeouts are in
 * milliseconds; a failure to connect or read throws IOException, while a reply with any status
 * code comes back as a {@link Response} holding its body.
 */
public class HttpHelper {
    private static final String TAG = "HttpHelper";

    /**
     * One client, so that all calls share its connection pool; each call sets its own timeouts on
     * a derived client.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * GET url with params added to its query.
     */
    public static Response get(String url, Map<String, String> params, int connectTimeout, int readTimeout)
            throws IOException {
        // The same as request, with no tag in the log line.
        return request(null, url, params, connectTimeout, readTimeout);
    }

    /**
     * GET url with params added to its query; tag names the caller in the log.
     */
    public static Response request(String tag, String url, Map<String, String> params, int connectTimeout,
                                   int readTimeout) throws IOException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("invalid url: " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        return call(tag, request, connectTimeout, readTimeout);
    }

    /**
     * POST params to url as a form (application/x-www-form-urlencoded); tag names the caller in the
     * log.
     */
    public static Response post(String tag, String url, Map<String, String> params, int connectTimeout,
                                int readTimeout) throws IOException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("invalid url: " + url);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped silently.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(httpUrl).post(form.build()).build();
        return call(tag, request, connectTimeout, readTimeout);
    }

    private static Response call(String tag, Request request, int connectTimeout, int readTimeout)
            throws IOException {
        // newBuilder shares CLIENT's connection pool and dispatcher, and only the timeouts differ.
        // The write timeout reuses readTimeout. In OkHttp a value of 0 means no timeout.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // string() reads the entire body into memory and decodes it with the response's
            // charset, or UTF-8 when none is given.
            String content = body == null ? "" : body.string();
            Log.d(TAG, (tag == null || tag.isEmpty() ? "" : tag + " ") + request.method() + " "
                    + request.url() + " -> " + response.code());
            // The text was read before try-with-resources closes the response, so the returned
            // Response stays usable.
            return new Response(content);
        }
    }

    /**
     * Body text of a finished call.
     */
    public static class Response {
        private final String body;

        public Response(String body) {
            this.body = body;
        }

        /**
         * The body as text, "" when the server sent none.
         */
        public String body() {
            return body;
        }
    }
}
