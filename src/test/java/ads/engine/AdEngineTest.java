/*
 * Tests AdEngine.pickAd, which returns a Pair of a result code and an AdData: -1 with the ad when
 * one is picked, otherwise a refusal code, with a null ad in the cap case. Each test starts the
 * StandInServer through AdSdkTestEnv and stops it afterwards. The first test walks one placement
 * through three states in order: nothing cached, creative cached, then shown twice.
 */
package ads.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import ad.action.AdSdkTestEnv;
import san.ap.CacheRecord;
import ad.cache.ResultCallback;
import ad.cache.SourceManager;
import ads.model.AdData;
import standin.server.StandInServer;

/**
 * Own-ad selection on the stand-in server's ads, after the creative was cached: the
 * ready ad is picked, an expired one is dropped, the daily show cap and a missing creative refuse
 * with their reason codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEngineTest {
    private static final String PLACEMENT = "home_interstitial";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AdSdkTestEnv.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds one image URL to SourceManager's cache, passing 3600 * 1000 = 3,600,000 ms. It then
     * polls SourceManager.isAvailable instead of waiting on the callback, whose methods are left
     * empty.
     */
    private static void cache(String url) {
        SourceManager.addPics(Collections.singletonList(url), 3600 * 1000L, 1, "test", new ResultCallback() {
            @Override
            public String getKey() {
                return url;
            }

            @Override
            public void onResult(boolean fromCache, CacheRecord record, int loadedId, String u) {
            }

            @Override
            public void onError(CacheRecord loadRq) {
            }
        });
        assertTrue(AdSdkTestEnv.waitFor(() -> SourceManager.isAvailable(url)));
    }

    @Test
    public void readyAdIsPickedUntilItsDailyCap() {
        AdData ad = AdSdkTestEnv.ad(PLACEMENT, "ad-1");
        // The reason is the last refused ad's: ad-2 has expired (and is dropped), ad-1's image is
        // not in the creative cache yet.
        assertEquals(9304, (int) AdEngine.getInstance().pickAd(PLACEMENT, "r1", "test").first);
        assertEquals(1, DataRepository.getInstance().getAdsByPlacement(PLACEMENT).size());
        // With ad-2 gone, only ad-1 is left, so 9313 is its missing-creative refusal; by the rule
        // above, the first pick's 9304 is ad-2's expiry, refused after ad-1.
        assertEquals(9313, (int) AdEngine.getInstance().pickAd(PLACEMENT, "r2", "test").first);

        cache(ad.getMaterial().getImageUrl());
        assertTrue(new File(SourceManager.getCachedPath(ad.getMaterial().getImageUrl())).length() > 0);
        Pair<Integer, AdData> pick = AdEngine.getInstance().pickAd(PLACEMENT, "r3", "test");
        assertEquals(-1, (int) pick.first);
        assertEquals("ad-1", pick.second.getAdId());

        // Two recorded shows reach the daily cap, so the next pick refuses even though the
        // creative is still cached.
        AdRepository.getInstance().recordShow(ad);
        AdRepository.getInstance().recordShow(ad);
        pick = AdEngine.getInstance().pickAd(PLACEMENT, "r4", "test");
        assertEquals("two shows a day", 9307, (int) pick.first);
        assertNull(pick.second);
    }

    @Test
    public void unknownPlacementHasNoAds() {
        assertEquals(9300, (int) AdEngine.getInstance().pickAd("nowhere", "r", "test").first);
    }
}
