/*
 * Copies an OkHttp Response's status code and headers into fields, then closes the response inside
 * the constructor.
 */
package tracking.http;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

/**
 * A finished tracker request: its status and headers, taken at once so the connection is freed.
 */
public class HttpResponse {
    private final int statusCode;
    /**
     * CASE_INSENSITIVE_ORDER lets get("content-type") find a header sent as "Content-Type".
     */
    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public HttpResponse(Response response) {
        try {
            this.statusCode = response.code();
            this.headers.putAll(response.headers().toMultimap());
        } finally {
            // The finally block closes the response even if reading the code or headers throws.
            // The body is never read, so this object cannot supply it.
            response.close();
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Header values by name, whatever the case of the name.
     */
    public Map<String, List<String>> getHeaders() {
        // Returns the field itself, so changes made by callers show up in this object.
        return headers;
    }
}
