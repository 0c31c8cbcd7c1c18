/*
 * Runs against the ad SDK's StandInServer, whose AdSdkHandler records each request path in hits().
 * The first test saves a clicked CPI record, installs the package in the shadow package manager
 * and delivers PACKAGE_ADDED straight to AppPkgReceiver. It then polls until the tracker hit
 * arrives and the record reads AZ_SUCCESS. The second test leaves a pending action in the
 * cpi_action_add store and lets CpiRetryManager resend it on a network change.
 */
package san.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.action.AdSdkTestEnv;
import app.apk.observer.ConfigStore;
import app.apk.observer.CpiRetryManager;
import app.storage.CpiDatabase;
import san.cpi.CpiRecord;
import standin.server.AdSdkHandler;
import standin.server.StandInServer;

/**
 * An installed package completes its CPI record and sends its install tracker; a
 * stored CPI action that failed is sent again and dropped once delivered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPkgReceiverTest {
    /**
     * Package of both the record and the install; findRecord looks the record up by it.
     */
    private static final String PKG = "com.example.promoted";
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdSdkTestEnv.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void installedPackageCompletesItsCpiRecord() {
        // The record an ad page's click leaves (AdReporter): clicked, with its tracker URL.
        CpiRecord record = new CpiRecord();
        record.packageName = PKG;
        record.adId = "ad-1";
        record.source = "ad";
        record.status = CpiRecord.AdError.CLICKED.toInt();
        record.createTime = System.currentTimeMillis();
        // Pointed at the server's track path, so the install hit shows up in hits() as
        // /track/install?pkg=...
        record.trackUrl = AdSdkHandler.current().url("track") + "/install?pkg=" + PKG;
        // Saved before the install, so the record is waiting when the receiver runs.
        CpiDatabase.getInstance(app).saveRecord(record);

        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // versionName 2.0 must come back in the record's installInfo JSON as version_name.
        info.versionName = "2.0";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Called directly, since under Robolectric a package: broadcast reaches no manifest
        // receiver.
        new AppPkgReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));

        // If the wait times out, the message prints every recorded hit.
        assertTrue(AdSdkHandler.current().hits().toString(), AdSdkTestEnv.waitFor(() ->
                AdSdkHandler.current().hits().contains("/track/install?pkg=" + PKG)
                        && CpiDatabase.getInstance(app).findRecord(PKG, null).status == CpiRecord.AdError.AZ_SUCCESS.toInt()));
        assertTrue(CpiDatabase.getInstance(app).findRecord(PKG, null).installInfo.contains("\"version_name\":\"2.0\""));
    }

    @Test
    public void failedCpiActionIsSentAgain() {
        String url = AdSdkHandler.current().url("track") + "/retry?ad=ad-9";
        ConfigStore actions = new ConfigStore(app, "cpi_action_add");
        // A failed action is kept as a key mapped to its URL; an empty store afterwards shows it
        // was dropped once delivered.
        actions.put("com.example.other_ad-9_10004", url);

        // Triggers the resend as a change in network state would.
        CpiRetryManager.onNetworkChanged();

        assertTrue(AdSdkTestEnv.waitFor(() -> AdSdkHandler.current().hits().contains("/track/retry?ad=ad-9")
                && actions.getAllValues().isEmpty()));
        // Exactly one hit, so once delivered the action is not sent again.
        assertEquals(1, AdSdkTestEnv.count(AdSdkHandler.current().hits(), "/track/retry"));
    }
}
