/*
 * Tests CloudConfigManager.syncPortal against the StandInServer started through AdSdkTestEnv.
 * setUp clears the static sync time, lets any background sync finish, and then forces one app_init
 * sync. It waits until the server's config_version v42 is stored and syncing is false, so every
 * test begins from one finished sync. The tests then read ConfigStore and the requests recorded by
 * the server's AdSdkHandler.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.action.AdSdkTestEnv;
import app.common.ConfigStore;
import standin.server.AdSdkHandler;
import standin.server.StandInServer;

/**
 * Cloud ad-config sync against the stand-in config server, started as the app starts it
 * (SDK init starts the periodic work, which syncs): the server's keys land in the cloud config
 * store; a fresh config is not asked again; an unchanged one (10008) only renews its time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudConfigSyncTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static across tests: an app_init sync of an earlier test would hold off this one's.
        CloudConfigManager.appInitSyncTime = 0L;
        server = AdSdkTestEnv.start(app);
        // The start's work syncs in the background; a sync left running by an earlier test holds
        // it off, so the app_init sync below is the one that then asks the server.
        // (a failing one waits up to 10 s between its two attempts).
        for (int i = 0; i < 3 && !AdSdkTestEnv.waitFor(() -> !CloudConfigManager.syncing.get()); i++) {
        }
        // The empty loop above spends at most three waitFor calls on the syncing flag and ignores
        // their result, so this sync runs even if one is still going.
        CloudConfigManager.getInstance().syncPortal(app, "app_init", false);
        assertTrue(AdSdkTestEnv.waitFor(() -> "v42".equals(ConfigStore.getString(app, "config_version"))
                && !CloudConfigManager.syncing.get()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncStoresTheServersConfig() {
        assertEquals("2", ConfigStore.getString(app, "track_retry_count"));
        assertEquals("home", ConfigStore.getString(app, "cpt_slot"));
        assertEquals("true", ConfigStore.getString(app, "cloud_init"));
        assertEquals(app.getPackageName(), AdSdkHandler.current().configRequests().get(0).get("app_pkg").getAsString());
    }

    @Test
    public void freshConfigIsNotAskedAgainAndAnUnchangedOneRenewsItsTime() throws Exception {
        // cache_data_time is the stamp the renewal must move forward; asked counts the requests so
        // far, so it is also the index of the next one.
        long stamped = ConfigStore.getLong(app, "cache_data_time", 0L);
        int asked = AdSdkHandler.current().configRequests().size();

        assertFalse("fresh for 8 h", CloudConfigManager.getInstance().syncPortal(app, "app_init", false));
        assertEquals(asked, AdSdkHandler.current().configRequests().size());

        // Sleeping 5 ms makes the clock advance, so the renewed cache_data_time is strictly
        // greater than the stamp even on a fast run.
        Thread.sleep(5);
        // Passing true sends a request despite the fresh config; that request carries the stored
        // version v42, and only the time is renewed.
        assertFalse("10008: nothing new", CloudConfigManager.getInstance().syncPortal(app, "app_init", true));
        assertEquals("v42", AdSdkHandler.current().configRequests().get(asked).get("config_version").getAsString());
        assertTrue(ConfigStore.getLong(app, "cache_data_time", 0L) > stamped);
    }
}
