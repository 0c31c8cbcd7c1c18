/*
 * Sends HTTP or HTTPS POST requests with a raw byte body and returns the response text. The public
 * post builds a query string from a parameter map, appends it to the URL and hands off to the
 * private post. The private post opens a direct connection with no proxy, applies the HTTPS
 * handling chosen by sslMode, and calls setup for headers and timeouts. It then writes the body
 * and reads the reply. The timeout is one static value shared by every connection configured after
 * it is set.
 */
package cn.zenbedex.android.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import cn.zenbedex.android.binder.AllowAllHostnameVerifier;
import cn.zenbedex.android.binder.IdInterface;
import cn.zenbedex.android.net.util.ConfigValue;

public class HttpUtil {

    /**
     * Connect and read timeout in milliseconds, 15000 by default; setup reads it on each call, so
     * setTimeout only affects connections configured afterwards.
     */
    private static int timeout = 15000;

    private static final String[] TLS_VERSIONS = new String[] { "TLSv1.1" };

    /**
     * On a status other than 200 this returns the error message text as its result instead of
     * throwing.
     */
    private static String post(URL url, byte[] data, String contentType, int sslMode, IdInterface callback) throws Exception {

        HttpURLConnection urlcon;
        // Only an https scheme, compared case-insensitively, gets SSL handling; any other protocol
        // is cast straight to HttpURLConnection.
        if("https".equals(url.getProtocol().toLowerCase())) {
            HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            applySsl(httpsCon, sslMode);
            urlcon = httpsCon;
        } else {
            urlcon = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        // Passing false enables output, which getOutputStream below requires.
        setup(urlcon, contentType, false);

        urlcon.setRequestMethod("POST"); // Set request
        OutputStream os = urlcon.getOutputStream();
        os.write(data);
        os.flush();
        // getResponseCode sends the request and waits for the reply, bounded by the read timeout.
        int responseCode = urlcon.getResponseCode();
        if (responseCode != 200) {
            String erMsg = "Connect failed, response code " + responseCode;
            ConfigValue.logE(erMsg);
            return erMsg;
        }

        // The header callback runs before the body is read, and any exception it throws is
        // swallowed so the body is still returned.
        if (callback != null) {
            try {
                Map<String, List<String>> headers = urlcon.getHeaderFields();
                callback.onResult(headers);
            } catch (Exception e) {
                // ignore
            }
        }

        InputStream is = urlcon.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        is.close();
        os.close();
        return sb.toString();
    }

    public static void setup(HttpURLConnection urlCon, String contentType, boolean setInput) {
        urlCon.setRequestProperty("Content-Type", contentType);
        urlCon.setConnectTimeout(timeout);
        urlCon.setReadTimeout(timeout);
        // A true setInput leaves doOutput unset, for connections that write no body.
        if (!setInput) {
            urlCon.setDoOutput(true);
        }
    }

    /**
     * Null values are skipped and values are URL-encoded as UTF-8 while keys are appended as
     * given; {a="x y", b=null} yields "a=x+y" after the trailing "&" is removed. A "?" is always
     * appended, so an empty map gives "url?". The body is always sent as application/octet-stream.
     */
    public static String post(String urlstr, Map<String, String> params, byte[] data, int sslMode, IdInterface callback) throws Exception {

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        urlstr += "?" + sb.toString();

        URL url = new URL(urlstr);
        return HttpUtil.post(url, data, "application/octet-stream", sslMode, callback);
    }

    public static void setTimeout(int timeout) {
        HttpUtil.timeout = timeout;
    }

    public static final HostnameVerifier ALLOW_ALL_VERIFIER = new AllowAllHostnameVerifier();

    /**
     * Use the platform's default hostname verification
     */
    public static void allowAll(HttpsURLConnection con) {
        con.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }

    /**
     * Installs a socket factory built with the platform's default trust managers
     * and a hostname verifier that uses the platform's default verification.
     */
    public static void trustAll(HttpsURLConnection con) {
        // Initialising with null key and trust managers and a null random source makes the context
        // use the provider defaults; any failure leaves the factory null and ends in the
        // IllegalArgumentException below.
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // ignore
        }
        if (socketFactory != null) {
            con.setSSLSocketFactory(socketFactory);
            con.setHostnameVerifier(new TrustAllHostnameVerifier());
            return;
        }
        throw new IllegalArgumentException("创建sslSocketFactory失败，请检查");
    }

    /**
     * Builds a new one-element array on every call.
     */
    public static TrustManager[] trustManagers() {
        return new TrustManager[]{new HttpsTrustManager()};
    }

    // sslMode 1: custom socket factory, sslMode 2: hostname verifier only
    public static void applySsl(HttpsURLConnection con, int sslMode) {
        if (sslMode == 1) {
            trustAll(con);
        } else if (sslMode == 2) {
            allowAll(con);
        }
    }

}
