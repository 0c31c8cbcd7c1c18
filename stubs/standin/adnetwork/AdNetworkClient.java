// Part of the ad network stand-ins (Google Mobile Ads, AppLovin, ironSource, Mintegral, Pangle
// SDKs, none served here): the one request they make. A load asks the stand-in server (base URL in
// the system property "standin.server.url", GET /adnetwork/load?network=&format=&unit=) whether a
// unit fills; the server fills the units its ad config names. The answer reaches the caller on
// the main thread, as the vendors' SDKs deliver their callbacks.
package standin.adnetwork;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class AdNetworkClient {

    public static final String PATH = "/adnetwork/load";

    private AdNetworkClient() {
    }

    /**
     * What a load hears: the served ad, no fill, or a failed request.
     */
    public interface Answer {
        void onFill(JSONObject ad);

        void onNoFill();

        void onError(String message);
    }

    /**
     * Asks in the background and answers on the main thread. placement may be null (only
     * networks that name a placement beside the unit send one).
     */
    public static void request(final String network, final String format, final String unit, final String placement,
                               final Answer answer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject ad = null;
                String error = null;
                try {
                    ad = load(network, format, unit, placement);
                } catch (IOException | JSONException e) {
                    error = String.valueOf(e.getMessage());
                }
                final JSONObject served = ad;
                final String failure = error;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            answer.onError(failure);
                        } else if (served == null) {
                            answer.onNoFill();
                        } else {
                            answer.onFill(served);
                        }
                    }
                });
            }
        }, "standin-ad-" + network).start();
    }

    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The "ad" object the server serves for the unit, or null when it does not fill.
     */
    static JSONObject load(String network, String format, String unit, String placement) throws IOException, JSONException {
        String base = System.getProperty("standin.server.url");
        if (base == null || base.isEmpty()) {
            throw new IOException("no ad server reachable");
        }
        StringBuilder query = new StringBuilder(base).append(PATH)
                .append("?network=").append(encode(network))
                .append("&format=").append(encode(format))
                .append("&unit=").append(encode(unit));
        if (placement != null) {
            query.append("&placement=").append(encode(placement));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NO_CONTENT) {
                return null;
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("ad server answered " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8")).getJSONObject("ad");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
