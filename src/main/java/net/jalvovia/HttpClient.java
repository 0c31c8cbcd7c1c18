/*
 * Abstracts an HTTP client: newRequest makes a Request from a string, headers and timing are set
 * on it, and execute returns a Response giving status, headers, content length and a body stream.
 */
package net.jalvovia;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface HttpClient {

    public static abstract class Request {
        public long endTime;
        /**
         * Headers are an ordered list of name/value pairs, so the same name may appear more than
         * once.
         */
        public List<Pair<String, String>> headers;
        public long startTime;

        public abstract void run();

        public Request() {
            this.headers = new ArrayList<>();
            // A value of -1 marks a start or end time not yet set.
            this.startTime = -1L;
            this.endTime = -1L;
        }

        public final Pair<Long, Long> getTimes() {
            return new Pair<>(this.startTime, this.endTime);
        }

        public final void setTimes(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Returns the list itself, so changes made by the caller are seen by the request.
         */
        public final List<Pair<String, String>> getHeaders() {
            return this.headers;
        }

        public final void addHeader(String name, String value) {
            this.headers.add(new Pair<>(name, value));
        }
    }

    public static abstract class Response {

        public Map<String, String> headers;

        public abstract InputStream getBody() throws IOException;

        public abstract long getContentLength();

        public abstract String getHeader(String name);

        public abstract int getStatusCode();
    }

    int getCode();

    Response execute(Request request) throws IOException;

    Request newRequest(String str);
}
