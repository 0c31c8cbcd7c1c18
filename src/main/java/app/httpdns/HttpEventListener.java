package app.httpdns;

/**
 * Steps of an ad HTTP call that DnsCacheManager.trackHttpResult tells apart.
 */
public final class HttpEventListener {

    public enum Step {
        /** The call got a successful response. */
        Success,
        /** The call ended in, or after, the plain connect. */
        ConnectStart,
        /** The call ended in, or after, the TLS handshake. */
        ConnectSStart
    }

    private HttpEventListener() {
    }
}
