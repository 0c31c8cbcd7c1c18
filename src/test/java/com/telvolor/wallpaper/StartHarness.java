/*
 * Gathers the host-side steps the start tests share, so each test calls them in the order the app
 * needs. pointHostSettingAtServer, and reportOnline when needed, come before startApplication.
 * Then come answerPermissions, and idle or waitForStart while background work finishes. The server
 * and its port live in static fields. stopServer drops the instance but keeps the port, and the
 * next server() call restarts it there, which keeps the app's once-read host valid.
 */
package com.telvolor.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Arrays;

import com.telvolor.wallpaper.host.StartApp;
import standin.server.StandInServer;

/**
 * What the start tests do as the Android host (with StartApp's own steps): run the stand-in server, set the app's debug host
 * before the app is made (the test class runs with a lazily made application), answer the
 * permission request, and run the main looper while the app's background work answers.
 *
 * The app reads its host setting once per class loader (HostConfig), and Robolectric keeps one
 * class loader for the tests of a sandbox, so the server keeps one address for the whole run.
 */
final class StartHarness {

    /**
     * Null until first use and after stopServer; guarded by the class lock in server() and
     * stopServer().
     */
    private static StandInServer server;
    /**
     * Stays 0 until the first start, then holds the port parsed from the server URL.
     */
    private static int port;

    private StartHarness() {
    }

    /** Makes the application (ZeusApplication, from the manifest), signed, with its providers. */
    static Application startApplication() throws Exception {
        // With lazy application loading, this first call is what makes the application, so host
        // settings must already be in place.
        Application app = RuntimeEnvironment.getApplication();
        StartApp.installSigned(app);
        StartApp.installProviders(app);
        return app;
    }

    /** The stand-in server (started on first use, on the same port for the whole run). */
    static synchronized StandInServer server() throws IOException {
        if (server == null) {
            // On the first call port is still 0; later calls ask for the port saved below.
            server = StandInServer.start(port);
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+).*", "$1"));
        }
        return server;
    }

    /** Stops the server, so that the app's requests to it fail until server() starts it again. */
    static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            // Cleared so that server() starts a new instance rather than returning the stopped
            // one.
            server = null;
        }
    }

    /** Points the app (before it starts) at the stand-in server. */
    static void pointHostSettingAtServer() throws IOException {
        StartApp.pointHostSettingAt(server().url());
    }

    /**
     * The host's part of StartApp before the app starts: the device online (Wi-Fi with internet)
     * and the ad SDK's config host (ConfigHost) at the stand-in server.
     */
    static void reportOnline() throws IOException {
        StartApp.reportOnline();
        StartApp.pointAdConfigHostAt(server().url());
    }

    /** Answers the activity's last permission request: all granted, or all refused. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With no request made, there is nothing to answer, and the activity is left untouched.
        if (request == null) {
            return;
        }
        if (grant) {
            // Granting in the application shadow first makes later permission checks report
            // granted, which matches the results passed below.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Every requested permission gets the same result, passed with the request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    static void idle(long ms) throws InterruptedException {
        StartApp.idle(ms);
    }

    /** The intent that starts target, once the app has started it (null after timeoutMs). */
    static Intent waitForStart(Class<? extends Activity> target, long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Wall-clock deadline; each round idles 100 ms before checking.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent started;
            // Drains every started intent each round; intents for other activities are consumed
            // and skipped, so a later call cannot see them.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && target.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
        }
        return null;
    }
}
