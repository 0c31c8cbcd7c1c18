package app.httpdns;

import java.io.IOException;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells DnsCacheManager how each call of the ad client ended, so that a host whose HTTP-DNS
 * addresses fail (connect timeouts, TLS peer not verified, 4xx) is frozen and goes back to the
 * system DNS.
 */
public class DnsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        // An https call that got a response has been through the TLS handshake.
        HttpEventListener.Step connectStep = request.isHttps()
                ? HttpEventListener.Step.ConnectSStart : HttpEventListener.Step.ConnectStart;
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            HttpEventListener.Step failedStep = e instanceof SSLException
                    ? HttpEventListener.Step.ConnectSStart : HttpEventListener.Step.ConnectStart;
            DnsCacheManager.trackHttpResult(host, failedStep, -1, e);
            throw e;
        }
        DnsCacheManager.trackHttpResult(host,
                response.isSuccessful() ? HttpEventListener.Step.Success : connectStep,
                response.code(), null);
        return response;
    }
}
