/*
 * Tests two preload cases of the interstitial and reward loaders against the StandInServer. Each
 * test assigns server itself, so tearDown stops whichever one was started. The first test checks
 * that the cached preload is consumed by the next load. The second runs a reward loader through
 * load, pause, destroy, load and resume, and expects a load to finish.
 */
package app.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.loader.AdCacheManager;
import app.ad.dialog.AdManagerConfig;
import app.ad.manager.InterstitialAdManager;
import app.adloader.RewardAdLoader;
import app.ads.core.api.CachedAd;
import app.config2.RemoteConfigController;
import standin.server.StandInServer;

/**
 * A preload that has finished before the next load (the splash's or a card's preload, the show
 * later): the load delivers the preloaded ad and shows it. A preload dropped by destroy does not
 * hold off the loader's next load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadKeptTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void finishedPreloadIsTheAdTheNextLoadShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AdTestEnv.start(app);
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
        String unit = "ad:wallpaper_p_insert_video";
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.preloadAd(unit);
        // Waits on the loader's own preloading flag, because no listener is set until after the
        // preload.
        assertTrue(AdTestEnv.waitFor(() -> !manager.loader.isPreloading()));
        // This is the ads.loader AdCacheManager, not the app.ad.cache one that AdRulesTest uses;
        // it holds the preloaded ad for the unit.
        CachedAd preloaded = AdCacheManager.getInstance().getCachedAd(unit);
        assertNotNull(preloaded);

        final List<String> loaded = new CopyOnWriteArrayList<>();
        manager.setListener(AdJobsTest.interstitialRecorder(loaded));
        manager.loadAd(unit);
        assertTrue(loaded.toString(), AdTestEnv.waitFor(() -> loaded.contains("shown")));
        assertFalse("the preloaded ad is the one shown", preloaded.isValid());
    }

    @Test
    public void loaderDestroyedWhilePreloadingLoadsAgain() throws Exception {
        server = AdTestEnv.start(RuntimeEnvironment.getApplication());
        final List<String> loaded = new CopyOnWriteArrayList<>();
        RewardAdLoader loader = new RewardAdLoader();
        loader.setAdUnitId("ad:wallpaper_p_reward_video");
        loader.setListener(AdJobsTest.rewardRecorder(loaded));
        loader.load();
        loader.pause();
        loader.destroy();
        // The second load comes after destroy, while the first may still be running, and the
        // loader is resumed only after it; a loaded event must still arrive.
        loader.load();
        loader.resume();
        assertTrue(loaded.toString(), AdTestEnv.waitFor(() -> loaded.contains("loaded")));
    }
}
