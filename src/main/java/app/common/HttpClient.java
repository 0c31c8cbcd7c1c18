/*
 * Sends one JSON POST over HttpURLConnection and returns the status and body text in an
 * HttpResponse. The connection is disconnected in every case, including on exceptions, once it has
 * been opened.
 */
package app.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.httpdns.HttpResponse;
import app.log.Logger;

/**
 * Plain HTTP calls of the ad SDK (config requests).
 */
public class HttpClient {

    /**
     * POSTs the body and returns status and body text. Transport failures throw IOException.
     */
    public static HttpResponse post(String portal, String url, Map<String, String> headers, byte[] body,
                                    int connectTimeout, int readTimeout) throws IOException {
        // openConnection does not connect yet, so the timeouts and headers set below still apply.
        // A malformed URL throws before the try, when there is nothing to disconnect.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Set before the caller's headers, so a caller header named Content-Type replaces it.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Writing the body opens the connection; a null body sends zero bytes.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body == null ? new byte[0] : body);
            }
            int status = connection.getResponseCode();
            // For status 400 and above, getInputStream throws, so the error stream is read
            // instead. It can be null when the server sent no body, which gives "".
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String content = in == null ? "" : read(in);
            Logger.debug("AD.HttpClient", portal + " POST " + url + " -> " + status);
            // Error statuses are returned like any other; only transport failures raise
            // IOException.
            return new HttpResponse(status, content);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // Closes the stream it was given once the stream has been drained.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
