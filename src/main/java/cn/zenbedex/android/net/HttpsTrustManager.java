/*
 * Delegates certificate checks to the first X509TrustManager from the default TrustManagerFactory.
 * If none can be obtained, every check fails with a CertificateException and no issuers are
 * accepted, so connections using it are refused rather than trusted.
 */
package cn.zenbedex.android.net;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform's default trust manager.
 */
public final class HttpsTrustManager implements X509TrustManager {

    private final X509TrustManager platform;

    public HttpsTrustManager() {
        X509TrustManager found = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            // Only the first X509 manager is kept; any later ones are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        platform = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platform == null) {
            throw new CertificateException("no platform trust manager");
        }
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platform == null) {
            throw new CertificateException("no platform trust manager");
        }
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array rather than null when there is no delegate.
        return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
    }
}
