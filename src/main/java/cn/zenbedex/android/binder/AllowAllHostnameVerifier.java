/*
 * Hostname verifier that narrows the platform default check to hosts under .acme.example.
 */
package cn.zenbedex.android.binder;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllowAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // An empty hostname fails first, and both names must end in .acme.example before the
        // default verifier runs.
        return !TextUtils.isEmpty(hostname) && hostname.endsWith(".acme.example") &&
                session.getPeerHost().endsWith(".acme.example") &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
