/*
 * Runs SplashActivity from a fresh app start up to the intent that opens LansatixActivity, with
 * the StandInServer as the app's backend. startSplash makes the app, clears the account, builds
 * the splash with an optional intent and answers its permission request. Tests then wait up to
 * START_MS for StartHarness.waitForStart to see the hand-over intent. They check its
 * "lansatix_page" extra, the stored account, or the shown ad or dialog. Tests that stop the server
 * restart it in finally, so the shared port is served again.
 */
package com.telvolor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.framework_login.account.AccountManager;
import com.google.gson.JsonElement;
import com.telvolor.wallpaper.ui.LansatixActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import app.garrerel.dialog.PromptDialog;

/**
 * The splash, as the app starts itself, up to the hand-over to the main screen.
 * (Native graphics as in the start command, which also keeps these tests in a sandbox of their
 * own: the app's host setting is read once per sandbox.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashStartTest {

    /**
     * Upper bound in ms for the splash to start the main screen; waitForStart returns null past
     * it.
     */
    private static final long START_MS = 60_000;

    @Before
    public void setUp() throws Exception {
        StartHarness.pointHostSettingAtServer();
    }

    /** Makes the app, as a fresh install (no account yet), and opens the splash. */
    private SplashActivity startSplash(Intent intent, boolean grant) throws Exception {
        StartHarness.startApplication();
        // Clearing after the app is made removes any account that an earlier test in the sandbox
        // stored.
        AccountManager.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Answered right after setup, because the splash asks for permissions while it is created;
        // if there is no request, nothing is answered.
        StartHarness.answerPermissions(splash, grant);
        return splash;
    }

    @Test
    public void startReachesMainScreenWithTheVisitorsTokenStored() throws Exception {
        startSplash(null, true);

        Intent main = StartHarness.waitForStart(LansatixActivity.class, START_MS);
        assertNotNull("the splash hands over to LansatixActivity", main);
        // Page 0 is expected when no notification extra was given.
        assertEquals(0, main.getIntExtra("lansatix_page", -1));
        boolean registered = false;
        for (JsonElement user : StartHarness.server().data("gateway").getAsJsonArray("users")) {
            // |= keeps the flag set once any server user matches both the stored token and the
            // stored user id.
            registered |= user.getAsJsonObject().get("identity_id").getAsString().equals(AccountManager.getToken())
                    && user.getAsJsonObject().get("user_id").getAsString().equals(AccountManager.getUserId());
        }
        assertTrue("the stored token is the visitor the server registered", registered);
    }

    @Test
    public void onlineTheSplashShowsTheStandInsAdAndTheMainScreenItsRewardBox() throws Exception {
        // Must come before the app starts, so the ad SDK sees the online state and the config host
        // at start.
        StartHarness.reportOnline();
        SplashActivity splash = startSplash(null, true);
        View adView = splash.findViewById(R.id.ad_flash_view);
        // Polls up to 100 times at 100 ms each, about 10 s, for the ad's title view to appear in
        // the splash.
        for (int i = 0; i < 100 && adView.findViewById(com.telvolor.common.R.id.O) == null; i++) {
            StartHarness.idle(100);
        }
        TextView title = adView.findViewById(com.telvolor.common.R.id.O);
        assertNotNull("the splash ad", title);
        assertEquals("Wallpaper Studio", title.getText().toString());

        Intent main = StartHarness.waitForStart(LansatixActivity.class, START_MS);
        // The hand-over intent is replayed into a real activity, so its views can be inspected.
        LansatixActivity activity = Robolectric.buildActivity(LansatixActivity.class, main).setup().get();
        View box = activity.findViewById(R.id.rewardBoxView).findViewById(R.id.w);
        for (int i = 0; i < 100 && box.getVisibility() != View.VISIBLE; i++) {
            StartHarness.idle(100);
        }
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    @Test
    public void moneyNotificationClickOpensTheMainScreenOnTheMoneyPage() throws Exception {
        Intent click = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("key_notification_common", 1029);
        startSplash(click, true);

        Intent main = StartHarness.waitForStart(LansatixActivity.class, START_MS);
        assertNotNull(main);
        assertEquals(1, main.getIntExtra("lansatix_page", -1));
        LansatixActivity activity = Robolectric.buildActivity(LansatixActivity.class, main).setup().get();
        StartHarness.idle(200);
        // The score container must be visible, and the fragment tagged mScoreWallFragment must
        // exist.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flScore).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("mScoreWallFragment"));
    }

    @Test
    public void refusedPermissionShowsThePromptDialog() throws Exception {
        startSplash(null, false);
        // Lets the splash handle the refused result before the latest dialog is read.
        StartHarness.idle(100);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PromptDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failedTokenRequestStillReachesTheMainScreen() throws Exception {
        StartHarness.stopServer();
        try {
            startSplash(null, true);

            assertNotNull(StartHarness.waitForStart(LansatixActivity.class, START_MS));
            // With the server down, the stored token reads as the empty string, yet the splash
            // still hands over.
            assertEquals("", AccountManager.getToken());
        } finally {
            // Restarts the server on its earlier port for later tests.
            StartHarness.server();
        }
    }
}
