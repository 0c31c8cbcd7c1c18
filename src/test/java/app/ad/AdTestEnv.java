/*
 * Provides shared setup for the app.ad tests. start prepares, in this order, the context, network,
 * host setting, StandInServer, a set-up activity, the SDK config and a saved cloud config. It
 * returns the running server, which the caller must stop; connect and waitFor are also used on
 * their own. The server port comes from HostConfig, so every test in one class loader talks to the
 * same port.
 */
package app.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.ServerSocket;
import java.net.URI;
import java.util.function.BooleanSupplier;

import ads.loader.CloudConfigManager;
import app.ads.TopActivityProvider;
import app.common.AppContext;
import app.config.SdkConfig;
import app.host.HostConfig;
import base.core.DefaultListener;
import lib.util.PreferenceStore;
import standin.server.StandInServer;

/**
 * What the start sets up for the ad layer, for its tests: the context, a network, the SDK, an
 * activity on top, the stand-in server at the app's host setting (HostConfig test mode) and the cloud ad config
 * of the server's data file, saved the way a config sync saves it.
 */
public final class AdTestEnv {

    private AdTestEnv() {
    }

    public static StandInServer start(Context context) throws Exception {
        AppContext.init(context);
        app.lansatix.web.EarnTestEnv.resetViewModelFactory(); // this test's Application for its AndroidViewModels
        connect(context);
        PreferenceStore hostSetting = new PreferenceStore(context, "App_SettingSp");
        hostSetting.putInt("App_isDebugHost", 3);
        // Binding port 0 and closing the socket at once obtains a free port from the system to
        // write into the host setting.
        try (ServerSocket socket = new ServerSocket(0)) {
            hostSetting.putString("App_debugApiHost", "http://127.0.0.1:" + socket.getLocalPort());
        }
        // HostConfig reads the setting once per class loader: an earlier test may have fixed the port.
        StandInServer server = StandInServer.start(URI.create(HostConfig.debugApiHost).getPort());

        TopActivityProvider.getInstance();
        Robolectric.buildActivity(Activity.class).setup();
        SdkConfig.init(context, SdkConfig.createBuilder().build());
        // layer_config is put into the answer as a string, the adconfig data's array serialised,
        // and saveRequestData stores it after CloudConfigManager has been initialised.
        JSONObject answer = new JSONObject();
        answer.put("layer_config", server.data("adconfig").getAsJsonArray("layer_config").toString());
        CloudConfigManager.getInstance().init(new DefaultListener(), 0);
        CloudConfigManager.getInstance().saveRequestData(context, answer);
        return server;
    }

    /**
     * A Wi-Fi network with internet, as the ad managers check before loading.
     */
    public static void connect(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The capabilities are attached to whatever network is active, marking it as Wi-Fi with
        // internet.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Runs the main looper until the condition holds (15 s at most); loads answer from background
     * threads.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so one that already holds returns without
        // sleeping.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an AssertionError, failing the test instead of ending the
                // wait early.
                throw new AssertionError(e);
            }
        }
        // One more idle and check after the loop, so a result posted during the last sleep still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
