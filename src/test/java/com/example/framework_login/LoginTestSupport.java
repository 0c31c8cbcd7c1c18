/*
 * Holds the shared helpers for the login tests. startServer prepares a fresh environment: an
 * active Wi-Fi network with internet capability, a cleared AccountManager, a StandInServer, and
 * the app's Retrofit and OkHttp managers pointed at that server. waitFor polls a condition while
 * advancing the main looper in 10 ms steps, under a 15 second real-time limit. startedActivities
 * and startedActivity drain the application's queue of started activities, so each intent can be
 * seen only once across calls. assertOnScreen checks that views are laid out and not clipped.
 */
package com.example.framework_login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import com.example.framework_login.account.AccountManager;
import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.net.RetrofitManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.AppContext;
import standin.server.StandInServer;

/** Shared set-up of the login tests: a fresh account, the stand-in gateway, the app pointed at it. */
final class LoginTestSupport {

    /** Stands for the app's main page (LansatixActivity in the app), which the login opens. */
    static final String MAIN_PAGE = "android.app.Activity";

    private LoginTestSupport() {
    }

    /**
     * The order matters: AppContext comes first, then the network and account state, then the
     * server. Retrofit is initialised with the server's URL before OkHttp is initialised.
     */
    static StandInServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // A Wi-Fi network with internet, as the login pages check before asking the server.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Attaches the capabilities to the current active network, so that connectivity checks in
        // the app see it as online over Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        AccountManager.clear();
        StandInServer server = StandInServer.start(0);
        RetrofitManager.init(server.url());
        OkHttpManager.init();
        return server;
    }

    /** Runs the main looper (letting the app's network threads answer) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall-clock time, because the app's network threads run in real time
        // while the looper runs on simulated time.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The real sleep gives background threads time to post their results, and the looper
            // step then delivers them on the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // After the condition holds, any work still queued on the main looper is run, so callers
        // see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities started since the last call, in order. */
    static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes each intent as it returns it, so a second call returns
        // only activities started after the first call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        return started;
    }

    /** Each view lies wholly inside the window (laid out, drawn on screen, not cut off). */
    static void assertOnScreen(View... views) {
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : views) {
            Rect shown = new Rect();
            // A false result means the view shows no area. A visible height shorter than the
            // view's height means it is partly cut off. A zero height means it was never laid out.
            if (!view.getGlobalVisibleRect(shown) || shown.height() != view.getHeight() || view.getHeight() == 0) {
                throw new AssertionError(view.getResources().getResourceEntryName(view.getId()) + " is not on screen: " + shown);
            }
        }
    }

    /**
     * Drains the whole queue and returns the first intent whose component matches cls, or null.
     * Any other intents drained on the way are no longer available to later calls.
     */
    static Intent startedActivity(Class<? extends Activity> cls) {
        for (Intent intent : startedActivities()) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
