/*
 * Builds the network and ad layers against a StandInServer before the main activity exists: remote
 * config, ad manager config, WorkManager, then OkHttp and Retrofit aimed at the server's URL, and
 * a registered visitor. The test taps the box and waits for the server to credit 50 coins to the
 * account token. It then reads the countdown and the wallet to show that a second tap during the
 * cooldown changes nothing. tearDown stops the server and resets WorkManager.
 */
package com.telvolor.wallpaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.net.RetrofitManager;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.ui.LansatixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ad.AdTestEnv;
import app.ad.dialog.AdManagerConfig;
import app.config2.RemoteConfigController;
import app.lansatix.web.EarnTestEnv;
import standin.server.RewardHandler;
import standin.server.StandInServer;

/**
 * The floating reward box of the main screen: a rewarded video watched from it credits
 * the box's coins on the server, and the box then counts its 5-minute cooldown down, ignoring taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardBoxTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AdTestEnv.start(app);
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
        EarnTestEnv.initWorkManager(app);
        OkHttpManager.init();
        // Pointing Retrofit at server.url() sends the app's API calls to the test server.
        RetrofitManager.init(server.url());
        // The coins below are counted per account token, so a visitor is registered before any
        // reward is sent.
        EarnTestEnv.registerVisitor(server);
    }

    @After
    public void tearDown() {
        server.stop();
        EarnTestEnv.resetWorkManager();
    }

    @Test
    public void aRewardVideoFromTheBoxCreditsItsCoinsAndStartsTheCooldown() throws Exception {
        LansatixActivity main = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        // Clicks go to the view with id w inside rewardBoxView, not to the container.
        View box = main.findViewById(R.id.rewardBoxView).findViewById(R.id.w);
        EarnTestEnv.waitFor("the box", () -> box.getVisibility() == View.VISIBLE);

        box.performClick();
        // Waits on the server's count for the current token, so the reward is known to be credited
        // on the server and not only shown.
        EarnTestEnv.waitFor("the reward", () -> RewardHandler.current().coins(com.example.framework_login.account.AccountManager.getToken()) == 50);
        assertEquals(50, EarnTestEnv.walletCoins());

        TextView countdown = main.findViewById(R.id.rewardBoxView).findViewById(R.id.g0);
        // "04 : 5" matches 04 : 59 down to 04 : 50, so the 5-minute countdown has started and has
        // run for less than ten seconds.
        EarnTestEnv.waitFor("the countdown", () -> countdown.getText().toString().startsWith("04 : 5"));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        box.performClick();
        // Half a second gives the second tap time to take effect, if it did, before the checks.
        Thread.sleep(500);
        assertEquals("a tap in the cooldown plays nothing", 50, EarnTestEnv.walletCoins());
        // Still within the same ten-second band, so the tap did not end the cooldown.
        assertTrue(countdown.getText().toString().startsWith("04 : 5"));
    }
}
