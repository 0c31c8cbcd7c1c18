package com.telvolor.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import standin.server.StandInServer;

/**
 * What the start tests do as the Android host: run the stand-in server, set the app's debug host
 * before the app is made (the test class runs with a lazily made application), answer the
 * permission request, and run the main looper while the app's background work answers.
 *
 * The app reads its host setting once per class loader (HostConfig), and Robolectric keeps one
 * class loader for the tests of a sandbox, so the server keeps one address for the whole run.
 */
final class StartHarness {

    private static StandInServer server;
    private static int port;

    /** The certificate the package is installed with (a debug signing key). */
    private static final String SIGNING_CERT =
            "MIIBhzCCAS2gAwIBAgIUB6nsiSH2B88Ty93hSMfplp7Yw8EwCgYIKoZIzj0EAwIwGDEWMBQGA1UEAwwNQW5kcm9p"
            + "ZCBEZWJ1ZzAgFw0yNjEyMTUwNjU3MTBaGA8yMTI2MTEyMTA2NTcxMFowGDEWMBQGA1UEAwwNQW5kcm9pZCBEZWJ1"
            + "ZzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABFDMftCTDUlfhRGIx6Wsw+vQ6eefEdC/kXbFedW9kTf9elryAW3S"
            + "lXk3Ca956tlvLwHfiSIY/ZO8sxuQjUSwJpCjUzBRMB0GA1UdDgQWBBTpyOSgPcmMSOeqsK76SiZ0ta4A3zAfBgNV"
            + "HSMEGDAWgBTpyOSgPcmMSOeqsK76SiZ0ta4A3zAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIBaE"
            + "Bc2CnQ8l61TLPIVDC3YIYhfYBSAFZCY+GWQDT2oaAiEAt7M6/sUY8fEdUUHPyr9c0NHVz0vMOyKs0NnRLEnyHrc=";

    private StartHarness() {
    }

    /** Makes the application (ZeusApplication, from the manifest), signed, with its providers. */
    static Application startApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(Base64.decode(SIGNING_CERT, Base64.DEFAULT))};
        installProviders(app);
        return app;
    }

    /**
     * Starts the content providers the manifest declares (AndroidX Startup, which starts
     * WorkManager; the file provider), as Android does when it starts the app's process.
     */
    @SuppressWarnings("unchecked")
    static void installProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.buildContentProvider(type).create(provider);
        }
    }

    /** The stand-in server (started on first use, on the same port for the whole run). */
    static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = StandInServer.start(port);
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+).*", "$1"));
        }
        return server;
    }

    /** Stops the server, so that the app's requests to it fail until server() starts it again. */
    static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Points the app (before it starts) at the stand-in server. */
    static void pointHostSettingAtServer() throws IOException {
        pointHostSettingAt(server().url());
    }

    /** HostConfig's test mode with url as its host, written before ZeusApplication starts. */
    static void pointHostSettingAt(String url) throws IOException {
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.telvolor.wallpaper-dataDir")
                .resolve("shared_prefs");
        Files.createDirectories(prefs);
        String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"App_isDebugHost\">3</string>\n"
                + "    <string name=\"App_debugApiHost\">" + url + "</string>\n</map>\n";
        Files.write(prefs.resolve("App_SettingSp.xml"), xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The host's part of StartApp before the app starts: the device online (Wi-Fi with internet)
     * and the ad SDK's config host (ConfigHost) at the stand-in server.
     */
    static void reportOnline() throws IOException {
        ConnectivityManager connectivity = Shadow.newInstanceOf(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.telvolor.wallpaper-dataDir")
                .resolve("shared_prefs");
        Files.write(prefs.resolve("ad_settings.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"config_host\">" + server().url() + "/ads/config</string>\n</map>\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Answers the activity's last permission request: all granted, or all refused. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    static void idle(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The intent that starts target, once the app has started it (null after timeoutMs). */
    static Intent waitForStart(Class<? extends Activity> target, long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && target.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
            }
        }
        return null;
    }
}
