package app.httpdns;

/**
 * Status and body text of an answered HTTP request.
 */
public class HttpResponse {
    private final int statusCode;
    private final String content;

    public HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "HttpResponse{" + statusCode + ", " + content + "}";
    }
}
