/*
 * Static setup and polling helpers for the ad SDK tests. start() must run first: it sets the
 * application context, fakes connectivity, starts StandInServer, points ConfigHost at its config
 * URL, runs SdkConfig.init and loads the server's ads JSON into DataRepository. The other helpers
 * find ads, fetch URLs, run the main looper and count hits.
 */
package ad.action;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import ads.engine.DataRepository;
import ads.model.AdData;
import app.common.AppContext;
import app.config.SdkConfig;
import base.host.ConfigHost;
import standin.server.AdSdkHandler;
import standin.server.StandInServer;

/**
 * The in-house ad SDK as the app starts it (SdkConfig.init), its config host set to the stand-in
 * server, with the server's own ads loaded into the engine's repository.
 */
public final class AdSdkTestEnv {

    private AdSdkTestEnv() {
    }

    public static StandInServer start(Application app) throws Exception {
        AppContext.init(app);
        online(app);
        StandInServer server = StandInServer.start(0);
        // The host comes from the handler that is already running, and it is set before
        // SdkConfig.init on the next line.
        ConfigHost.setHost(AdSdkHandler.current().url("config"));
        SdkConfig.init(app, SdkConfig.createBuilder().build());
        // The ads are fetched synchronously and loaded directly, so they are in the repository
        // before any test body runs.
        DataRepository.getInstance().load(new JSONObject(get(AdSdkHandler.current().url("ads"))));
        return server;
    }

    /** A Wi-Fi network with internet access, as the SDK's network checks want it. */
    public static void online(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaches the capabilities to the active network that ConnectivityManager reports.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    public static AdData ad(String placementId, String adId) {
        // Linear search through the placement's ads; an unknown id fails the test with
        // AssertionError rather than returning null.
        for (AdData ad : DataRepository.getInstance().getAdsByPlacement(placementId)) {
            if (ad.getAdId().equals(adId)) {
                return ad;
            }
        }
        throw new AssertionError("no ad " + adId);
    }

    public static String get(String url) throws Exception {
        // A plain HttpURLConnection, not the SDK's client; a 4xx or 5xx status makes
        // getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of idle plus a 20 ms sleep make the 10 s cap; the condition is checked
        // before each round, so a condition already true returns almost at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle and check, so a condition met during the final sleep still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    public static long count(java.util.List<String> hits, String prefix) {
        // Matches by prefix, so "/track/show" also counts any longer path that begins the same
        // way.
        return hits.stream().filter(h -> h.startsWith(prefix)).count();
    }
}
