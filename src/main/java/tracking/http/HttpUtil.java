/*
 * Builds and runs a blocking GET for tracking calls on the shared client from ClientHolder. It
 * appends a fresh trace id and any caller params as URL-encoded query pairs, copies caller
 * headers, adds trace_id and portal headers, then wraps the OkHttp response in HttpResponse. A
 * request failure is logged and rethrown to the caller.
 */
package tracking.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.common.core.AdLogger;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtil {
    public static OkHttpClient getClient(int connectTimeout, int readWriteTimeout, boolean retryOnFailure) {
        return ClientHolder.getOrCreateClient(retryOnFailure, connectTimeout, readWriteTimeout);
    }

    public static HttpResponse getForTracker(String portal, String url, Map<String, String> headers, Map<String, String> params, int connectTimeout, int readWriteTimeout, boolean retryOnFailure) throws IOException {
        // A dashless random UUID gives a 32-character hex id, used both in the query string and in
        // the trace_id header.
        String traceId = UUID.randomUUID().toString().replace("-", "");
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        // A params map passed by the caller is modified in place, gaining a trace_id entry.
        params.put("trace_id", traceId);
        StringBuilder stringBuilder = new StringBuilder(url);
        if (!url.contains("?")) {
            stringBuilder.append("?");
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A separator goes before a pair only once the URL built so far contains '=', e.g.
            // a.com/t becomes a.com/t?trace_id=…, while a.com/t?x=1 gains &trace_id=….
            if (stringBuilder.toString().contains("=")) {
                stringBuilder.append("&");
            }
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            // Only values are encoded; keys are appended as given.
            stringBuilder.append(urlEncode(entry.getValue()));
        }
        URL requestUrl = new URL(stringBuilder.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }
        // addHeader appends, so a caller header with the same name is sent alongside this one
        // instead of being replaced.
        requestBuilder.addHeader("trace_id", traceId);
        requestBuilder.addHeader("portal", portal);
        OkHttpClient client = getClient(connectTimeout, readWriteTimeout, retryOnFailure);
        SystemClock.elapsedRealtime();
        try {
            // execute blocks the calling thread until the response or an error arrives.
            return new HttpResponse(client.newCall(requestBuilder.build()).execute());
        } catch (Exception e) {
            AdLogger.error("HttpUtil", "#okGetForTracker " + e.getMessage());
            throw e;
        }
    }

    public static String urlEncode(String value) {
        try {
            // Spaces become + and reserved characters become %XX escapes, e.g. "a b&c" becomes
            // a+b%26c.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException unused) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            return null;
        }
    }
}
