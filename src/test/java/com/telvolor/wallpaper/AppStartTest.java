package com.telvolor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.List;
import java.util.stream.Collectors;

import app.lansatix.web.EarnTestEnv;
import app.lansatix.web.LansatixWebBridge;
import lib.stats.StatsManager;
import lib.util.PreferenceStore;

/**
 * What ZeusApplication does as it starts: the money push the remote config asks for, the
 * start's "basics" stats event under the app's key, and the ad SDK's event listener that hands ad
 * events to the app's third-party analytics. (The same sandbox as SplashStartTest: see StartHarness.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        StartHarness.pointHostSettingAtServer();
    }

    private static List<String> stats(String event) {
        return ShadowLog.getLogsForTag("Stats").stream().map(l -> l.msg)
                .filter(m -> m.startsWith(event + " ")).collect(Collectors.toList());
    }

    @Test
    public void theStartPostsTheMoneyPushTheRemoteConfigAsksFor() throws Exception {
        // What an earlier start left on the device: the remote config values Firebase activated
        // (a money push every 6 hours), and the hour of the last money push, 22 hours ago.
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.telvolor.wallpaper-dataDir")
                .resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.write(prefs.resolve("frc_firebase_activate.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"lansatix_push_money\">6</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(prefs.resolve("Settings.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"notification_money_hour\">" + (LocalTime.now().getHour() + 2) + "</string>\n</map>\n")
                .getBytes(StandardCharsets.UTF_8));

        Application app = StartHarness.startApplication();
        Notification money = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1029);
        assertNotNull("the money push", money);
        assertEquals(SplashActivity.class.getName(), shadowOf(money.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("the push's hour, as a clock hour", LocalTime.now().getHour(),
                new PreferenceStore(app).getInt("notification_money_hour", -1));
    }

    @Test
    public void theBasicsEventGoesOutWithTheAppKey() throws Exception {
        // A new process: the stats SDK has no key yet.
        Field key = StatsManager.class.getDeclaredField("appKey");
        key.setAccessible(true);
        key.set(StatsManager.getInstance(), null);

        StartHarness.startApplication();
        EarnTestEnv.waitFor("the basics event", () -> !stats("basics").isEmpty());
        List<String> basics = stats("basics");
        assertEquals(1, basics.size());
        assertTrue(basics.get(0), basics.get(0).contains("app_key=Lansatix"));
    }

    @Test
    public void theEarnMoneyPagesEventsReachTheStatsOnceAndFirebaseAnalyticsThroughTheAdSdk() throws Exception {
        StartHarness.startApplication();
        new LansatixWebBridge().sendLannerexMsg("task_click", "{\"sts\":\"1\"}");
        assertEquals("reported by the bridge", 1, stats("task_click").size());
        List<String> analytics = ShadowLog.getLogsForTag("FA").stream().map(l -> l.msg)
                .filter(m -> m.contains("name=task_click,")).collect(Collectors.toList());
        assertEquals("handed on by the ad SDK's listener", 1, analytics.size());
        assertTrue(analytics.get(0), analytics.get(0).contains("sts=1"));
    }
}
