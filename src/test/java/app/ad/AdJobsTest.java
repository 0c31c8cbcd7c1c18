/*
 * Runs AdManager's interstitial and rewarded flows end to end after the same setup the splash
 * screen does: AdTestEnv.start, a remote config fetch, then AdManagerConfig.init. Listeners built
 * by interstitialRecorder and rewardRecorder write each callback into events, and waitFor steps
 * the main looper until the expected word arrives. tearDown switches the VIP exemption off before
 * stopping the server, so a later test in the same process is not left exempt.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.loader.BaseAdLoader;
import app.ad.dialog.AdManager;
import app.ad.dialog.AdManagerConfig;
import app.ad.dialog.VipExemptManager;
import app.ad.listener.InterstitialAdListener;
import app.ad.listener.RewardAdListener;
import app.config2.RemoteConfigController;
import lib.util.PreferenceStore;
import standin.server.StandInServer;

/**
 * After the splash's ad init, an interstitial is shown once its interval has passed
 * and refused within it, a rewarded video's reward reaches the caller, and the VIP window keeps
 * ads away until it ends. Ads come from the AdMob stand-in through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdJobsTest {

    private StandInServer server;
    private Application app;
    /**
     * JUnit makes a new instance for each test, so each test gets a new list; CopyOnWriteArrayList
     * lets callbacks append from load threads while the test reads it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdTestEnv.start(app);
        // What SplashActivity does: remote config, then the ad units' settings.
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
    }

    @After
    public void tearDown() {
        VipExemptManager.setEnabled(false);
        VipExemptManager.Companion.getInstanceOrThrow().setExempt(false);
        server.stop();
    }

    @Test
    public void interstitialIsShownWhenItsIntervalHasPassedAndRefusedWithinIt() {
        // No separate load call is made: adding the listener is followed by loaded, shown and
        // closed, and the wait is for the last of these.
        AdManager.getInstance().addAdListener("ad:wallpaper_p_insert_swich", interstitialRecorder(events));
        assertTrue(events.toString(), AdTestEnv.waitFor(() -> events.contains("closed")));
        assertTrue(events.toString(), events.contains("loaded") && events.contains("shown"));

        // The second request comes right after the first ad closed, inside the 30 s default
        // interval. It is refused with 10006, and the list must hold nothing else, so no loaded or
        // shown follows.
        events.clear();
        AdManager.getInstance().addAdListener("ad:wallpaper_p_insert_swich", interstitialRecorder(events));
        assertEquals("within the 30 s interval", "[failed 10006]", events.toString());
    }

    @Test
    public void loadRightAfterThePreviewsPreloadShowsThePreloadedAd() {
        // WallpaperPreviewActivity preloads on opening; a set soon after asks for the ad.
        VipExemptManager.Companion.getInstanceOrThrow().showAd("ad:wallpaper_p_insert_video");
        AdManager.getInstance().addAdListener("ad:wallpaper_p_insert_video", interstitialRecorder(events));
        assertTrue(events.toString(), AdTestEnv.waitFor(() -> events.contains("shown")));
        // Shown is awaited before this check, so any failure reported along the way would already
        // be in the list.
        assertFalse(events.toString(), events.toString().contains("failed"));
    }

    @Test
    public void rewardedVideoRewardReachesTheCaller() {
        AdManager.getInstance().requestRewardAd("ad:wallpaper_p_reward_video", rewardRecorder(events));
        // Both words are required once closed has arrived; their order is not checked.
        assertTrue(events.toString(), AdTestEnv.waitFor(() -> events.contains("closed")));
        assertTrue(events.toString(), events.contains("reward"));
    }

    @Test
    public void vipExemptionSuppressesAdsUntilItExpires() throws Exception {
        // A reward task just granted the VIP window (GarreRelDialog stores its time).
        PreferenceStore settings = new PreferenceStore(app, "lansatixSettings");
        // The grant time is stored as a decimal string of epoch milliseconds, and applySettings
        // reads it back from this same store.
        settings.putString("lansatix_exempt_ad_key", String.valueOf(System.currentTimeMillis()));
        VipExemptManager.setEnabled(true);
        VipExemptManager vip = VipExemptManager.Companion.getInstanceOrThrow();
        vip.applySettings(settings);
        assertTrue(VipExemptManager.isExempt());

        AdManager.getInstance().addAdListener("ad:wallpaper_p_popup", interstitialRecorder(events));
        AdManager.getInstance().addRewardListener("ad:wallpaper_p_reward_box", rewardRecorder(events));
        // About one second of looper steps, 50 × 20 ms, gives any load that was not suppressed
        // time to report; none may do so.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("no ad while exempt", "[]", events.toString());

        // The window is the VIP days in milliseconds, so 1 day gives 86,400,000; moving the grant
        // back by the window plus 60,000 ms puts it one minute past expiry.
        long window = VipExemptManager.getVipDays() * 24L * 3600 * 1000;
        settings.putString("lansatix_exempt_ad_key", String.valueOf(System.currentTimeMillis() - window - 60000));
        vip.applySettings(settings);
        assertFalse(VipExemptManager.isExempt());
        AdManager.getInstance().addAdListener("ad:wallpaper_p_popup", interstitialRecorder(events));
        assertTrue(events.toString(), AdTestEnv.waitFor(() -> events.contains("shown")));
    }

    /** Records the listener's load failures, loads, shows and closes in events. */
    static InterstitialAdListener interstitialRecorder(List<String> events) {
        // Also used by PreloadKeptTest, which passes its own list.
        return new InterstitialAdListener() {
            @Override
            public void onLoadFailed(String adUnitId, int code) {
                events.add("failed " + code);
            }

            @Override
            public void onLoaded(String adUnitId, BaseAdLoader adLoader) {
                events.add("loaded");
            }

            @Override
            public void onAdShown(String adUnitId) {
                events.add("shown");
            }

            @Override
            public void onAdClosed(String adUnitId) {
                events.add("closed");
            }
        };
    }

    /** Records the listener's load failures, loads, rewards and closes in events. */
    static RewardAdListener rewardRecorder(List<String> events) {
        return new RewardAdListener() {
            @Override
            public void onLoadFailed(String adUnitId, int code) {
                events.add("failed " + code);
            }

            @Override
            public void onLoaded(String adUnitId, BaseAdLoader adLoader) {
                events.add("loaded");
            }

            @Override
            public void onCompleted(String adUnitId) {
                events.add("reward");
            }

            @Override
            public void onAdClosed(String adUnitId) {
                events.add("closed");
            }
        };
    }
}
