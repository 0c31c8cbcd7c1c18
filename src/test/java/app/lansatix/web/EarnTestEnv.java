/*
 * Prepares a Robolectric sandbox for tests that talk to a local StandInServer. start resets
 * process-wide state, fakes an internet connection over Wi-Fi, picks the server port, points
 * Retrofit and OkHttp at the server, and registers a fresh visitor. The other helpers then act as
 * that visitor: h5 calls the page API with the account token, walletCoins asks the app's wallet
 * call, and waitFor pumps the main looper while background threads answer. The WorkManager and
 * ViewModel-factory resets exist because each is held once per process and would otherwise carry
 * one test's Application into the next.
 */
package app.lansatix.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.impl.WorkManagerImpl;

import com.example.framework_login.account.AccountHelper;
import com.example.framework_login.account.AccountManager;
import com.example.framework_login.net.APIHelper;
import com.example.framework_login.net.CommonApiService;
import com.example.framework_login.net.CommonRemoteProvider;
import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.net.RetrofitManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.AppContext;
import app.host.HostConfig;
import app.worker.WorkManagerHelper;
import lib.util.PreferenceStore;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.RewardHandler;
import standin.server.StandInServer;

/** Shared set-up of the earn-money tests: the stand-in server, the app pointed at it, a visitor. */
public final class EarnTestEnv {

    /**
     * Static helpers only; never instantiated.
     */
    private EarnTestEnv() {
    }

    /** Starts the server, points the gateway client at it and registers a visitor (the start's token call). */
    public static StandInServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Runs before any activity of the test asks for an AndroidViewModel; see
        // resetViewModelFactory.
        resetViewModelFactory();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Builds capabilities with INTERNET over Wi-Fi and sets them on the active network, so a
        // read of that network's capabilities finds a connection.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Real time by default; RewardRulesTest swaps in its own clock after start returns and
        // restores this one afterwards.
        RewardHandler.clock = System::currentTimeMillis;
        // Drops any account left in the shared state before the host setting and the new visitor
        // are set up.
        AccountManager.clear();
        // The app's host setting (HostConfig test mode), as the ad tests set it: HostConfig reads it
        // once per class loader, so tests sharing a sandbox share its port.
        PreferenceStore hostSetting = new PreferenceStore(app, "App_SettingSp");
        hostSetting.putInt("App_isDebugHost", 3);
        // Port 0 lets the OS pick a free port; the socket closes at the end of the try, so the
        // port is only read here and is bound by the server afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            hostSetting.putString("App_debugApiHost", "http://127.0.0.1:" + socket.getLocalPort());
        }
        StandInServer server = StandInServer.start(HostConfig.debugApiHost.isEmpty() ? 0 : URI.create(HostConfig.debugApiHost).getPort());
        // Both clients are initialised only after the server is up, with its URL as the base.
        RetrofitManager.init(server.url());
        OkHttpManager.init();
        // Comes last because registration goes through the clients initialised just above.
        registerVisitor(server);
        return server;
    }

    /** A new visitor becomes the app's user (the start's token call without a stored token). */
    public static void registerVisitor(StandInServer server) {
        // Clearing first means the token request is made without a stored token, so the server
        // issues a new visitor; RewardRulesTest calls this mid-test to switch to a second user.
        AccountManager.clear();
        // blockingFirst waits on this thread for the token answer; storing its data makes
        // AccountManager's token and user id those of the new visitor.
        AccountHelper.updateLocalUserInfo(APIHelper.getService(server.url(), CommonApiService.class)
                .getToken(CommonRemoteProvider.getTokenRequestData()).blockingFirst().data);
    }

    /** The visitor's coins, as the app's wallet call (purse 10008) reads them. */
    public static int walletCoins() {
        // Blocks for the wallet answer and returns its coin field for the current visitor.
        return CommonRemoteProvider.getWalletInfoV2().blockingFirst().data.coin;
    }

    /** A call of the H5 page's own API ({code, msg, data}), as the page's script makes it. */
    public static JsonObject h5(StandInServer server, String call, String body) throws Exception {
        // The token travels as the identity_id query parameter, the same value the bridge's
        // getUserInfo gives the page.
        String url = server.url() + "/h5/" + call + "?identity_id=" + AccountManager.getToken();
        Request.Builder request = new Request.Builder().url(url);
        // A null body makes a GET and anything else a JSON POST: h5(server, "home", null) GETs
        // /h5/home, h5(server, "sign", "{}") POSTs "{}".
        if (body != null) {
            request.post(RequestBody.create(body, MediaType.get("application/json")));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // Parses the body whatever the HTTP status; refusals arrive as the envelope's code
            // field.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper (letting network and worker threads answer) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Waits at most 15 seconds, then fails with the name of what it awaited.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The sleep gives network and worker threads real time, and idleFor advances the
            // looper 10 ms to run whatever they posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // One last idle runs anything posted together with the result, so the caller sees a
        // settled main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WorkManager as the app makes it (WorkManagerHelper), in the app's own process. */
    public static void initWorkManager(Application app) {
        // Sets the process name to the package name so WorkManagerHelper treats the sandbox as the
        // app's own process.
        app.getApplicationInfo().processName = app.getPackageName();
        WorkManagerHelper.initWorkManager(app, () -> { });
    }

    /**
     * Forgets the WorkManager made for this test (a process makes it once), so that the next test
     * makes its own.
     */
    public static void resetWorkManager() {
        // With the delegate null the next WorkManager.getInstance builds anew, and the cleared
        // flag lets WorkManagerHelper initialise again.
        WorkManagerImpl.setDelegate(null);
        WorkManagerHelper.workManagerInitialized.set(false);
    }

    /**
     * Forgets the AndroidViewModelFactory a process makes once (a static holding the first
     * Application), so that the AndroidViewModels of this test's activities get this test's
     * Application and its preferences, not an earlier test's.
     */
    public static void resetViewModelFactory() throws ReflectiveOperationException {
        // Reaches the private static sInstance by reflection and nulls it, so the next factory
        // lookup creates one with the current Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    /** The next activity started from the application context, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
