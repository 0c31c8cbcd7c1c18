/*
 * Checks the rules InterstitialAdManager applies before a load. The first test fetches remote
 * config from the StandInServer and reads the AdEntity list that AdManagerConfig builds from it.
 * The second builds three entities by hand and feeds them through setEntities and AdCacheManager.
 * It then steps canLoad through each refusal while the listener collects codes, and compares the
 * list once at the end, so the order of the canLoad calls fixes the expected order.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ad.database.entity.AdData;
import com.ad.entity.AdEntity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.loader.BaseAdLoader;
import app.ad.cache.AdCacheManager;
import app.ad.dialog.AdManagerConfig;
import app.ad.listener.InterstitialAdListener;
import app.ad.manager.InterstitialAdManager;
import app.common.AppContext;
import app.config2.RemoteConfigController;
import standin.server.StandInServer;

/**
 * The rules the ad managers gate with: each unit's switch, interval and show cap come from remote
 * config (server values over the built-in defaults), and a load is refused with its code: 10007 no
 * network, 10001 ads off, 10003 unknown unit, 10002 unit off, 10006 interval, 10005 cap; show type
 * 2 passes interval and cap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRulesTest {

    @Test
    public void remoteConfigSetsEachUnitsSwitchIntervalAndCap() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Started directly on port 0 rather than through AdTestEnv.start, and stopped in the
        // finally block even when an assertion fails.
        StandInServer server = StandInServer.start(0);
        try {
            RemoteConfigController.fetchRemoteConfig();
            // Waits until the server's 60000 for wallpaper_p_popup_time is visible in
            // FirebaseRemoteConfig, so the entities below are built from fetched values.
            assertTrue(AdTestEnv.waitFor(() -> FirebaseRemoteConfig.getInstance().getLong("wallpaper_p_popup_time") == 60000));
            List<AdEntity> entities = AdManagerConfig.getInstance().buildAdEntities();

            AdEntity popup = find(entities, "ad:wallpaper_p_popup");
            assertEquals("server", Arrays.asList(true, 60000L, 5L, 1),
                    Arrays.asList(popup.isAdSwitch(), popup.getAdIntervalTime(), popup.getAdShowTimers(), popup.getAdData().getAdShowType()));
            // The insert unit gets no server values, so its 30000 ms interval and cap of 30 come
            // from the built-in defaults.
            AdEntity insert = find(entities, "ad:wallpaper_p_insert_swich");
            assertEquals("defaults", Arrays.asList(true, 30000L, 30L),
                    Arrays.asList(insert.isAdSwitch(), insert.getAdIntervalTime(), insert.getAdShowTimers()));
            assertEquals("splash units show as type 2", 2, find(entities, "2298").getAdData().getAdShowType());
        } finally {
            server.stop();
        }
    }

    @Test
    public void loadsAreRefusedWithTheirCode() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        List<Integer> codes = new ArrayList<>();
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.setListener(new InterstitialAdListener() {
            @Override
            public void onLoadFailed(String adUnitId, int code) {
                codes.add(code);
            }

            @Override
            public void onLoaded(String adUnitId, BaseAdLoader adLoader) {
            }
        });
        AdEntity unit = entity("u1", 1);
        AdEntity off = entity("u2", 1);
        off.setAdSwitch(false);
        AdEntity always = entity("u3", 2);
        for (String id : new String[]{"u1", "u2", "u3", "unknown"}) {
            manager.initAd(id);
        }

        // With no network yet, the first check yields 10007 even though the second argument is
        // true; after connecting, with that argument false, the same unit yields 10001.
        manager.setEntities(Arrays.asList(unit, off, always), true);
        assertFalse(manager.canLoad("u1"));
        AdTestEnv.connect(app);
        manager.setEntities(Arrays.asList(unit, off, always), false);
        assertFalse(manager.canLoad("u1"));
        manager.setEntities(Arrays.asList(unit, off, always), true);
        // With network and the switch on: unknown has no entity (10003), u2's switch is off
        // (10002), and u1 passes without adding a code.
        assertFalse(manager.canLoad("unknown"));
        assertFalse(manager.canLoad("u2"));
        assertTrue(manager.canLoad("u1"));

        // Shows are counted by the unit store; two reach u1's cap of 2, the last one is now.
        AdCacheManager.getInstance().addEntities(Arrays.asList(unit, always), "rules_test");
        // Trace for u1 (cap 2): one show, last shown now, plus a 60000 ms interval gives 10006. A
        // second show reaches the cap, and with the last show time reset to 0 the interval no
        // longer blocks, so the result is 10005. The changes are made on the same AdEntity objects
        // the manager was given.
        AdCacheManager.getInstance().markForShow("u1");
        unit.setAdIntervalTime(60000);
        assertFalse(manager.canLoad("u1"));
        AdCacheManager.getInstance().markForShow("u1");
        unit.setLastShowTime(0);
        assertFalse(manager.canLoad("u1"));
        // u3 has show type 2, so two shows and a 60000 ms interval, which would refuse u1, still
        // pass and add no code.
        AdCacheManager.getInstance().markForShow("u3");
        AdCacheManager.getInstance().markForShow("u3");
        always.setAdIntervalTime(60000);
        assertTrue(manager.canLoad("u3"));

        assertEquals(Arrays.asList(10007, 10001, 10003, 10002, 10006, 10005), codes);
    }

    /**
     * Builds a unit that passes on its own: switch on, cap 2, interval 0, with the given show type
     * in its AdData.
     */
    private static AdEntity entity(String id, int showType) {
        AdEntity entity = new AdEntity();
        entity.setAdUnitId(id);
        entity.setAdSwitch(true);
        entity.setAdShowTimers(2);
        entity.setAdIntervalTime(0);
        AdData data = new AdData();
        data.setAdShowType(showType);
        entity.setAdData(data);
        return entity;
    }

    private static AdEntity find(List<AdEntity> entities, String id) {
        for (AdEntity entity : entities) {
            if (id.equals(entity.getAdUnitId())) {
                return entity;
            }
        }
        throw new AssertionError(id);
    }
}
