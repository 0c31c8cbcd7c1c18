/*
 * One test starts the ad layer's test server and config, stores a VIP grant time of now, builds
 * the main activity, and checks that VipExemptManager reports exempt as soon as setup returns.
 * tearDown clears VipExemptManager's static flags and WorkManager so the exemption does not reach
 * later tests, then stops the server the test started.
 */
package com.telvolor.wallpaper.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ad.AdTestEnv;
import app.ad.dialog.VipExemptManager;
import app.config2.RemoteConfigController;
import app.lansatix.web.EarnTestEnv;
import lib.util.PreferenceStore;
import standin.server.StandInServer;

/**
 * At start, the main screen applies the VIP window a reward task stored, so the ad layer is
 * exempt from the first screen on (what exemption then keeps away: app.ad.AdJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipAtStartTest {

    /**
     * Assigned inside the test rather than in a setUp, and stopped in tearDown.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        VipExemptManager.setEnabled(false);
        VipExemptManager.Companion.getInstanceOrThrow().setExempt(false);
        EarnTestEnv.resetWorkManager();
        server.stop();
    }

    @Test
    public void mainScreenAppliesTheStoredVipWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AdTestEnv.start(app);
        RemoteConfigController.fetchRemoteConfig();
        EarnTestEnv.initWorkManager(app);
        // GarreRelDialog stores the time the reward task granted the window.
        new PreferenceStore(app, "lansatixSettings").putString("lansatix_exempt_ad_key", String.valueOf(System.currentTimeMillis()));

        Robolectric.buildActivity(LansatixActivity.class).setup();
        // Checked as soon as setup() returns, so the window must be applied while the activity is
        // created and resumed, not on a later request.
        assertTrue(VipExemptManager.isExempt());
    }
}
