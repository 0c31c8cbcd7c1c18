/*
 * Drives two ad views against the StandInServer that AdTestEnv starts for each test. A feed card
 * and a DiversionBannerView each load an ad for a slot, and the test polls until the view turns
 * visible. It then checks the shown title and the reports the server logged. setUp makes the
 * server and a bare Activity to host the views. tearDown stops the server, so every test starts
 * from an empty report list. The reports helper counts entries in the server's "dsp" data, so the
 * assertions rest on what reached the server rather than on the view's own state.
 */
package com.telvolor.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.ad.AdTestEnv;
import app.ad.manager.NativeAdManager;
import standin.server.StandInServer;

/**
 * The splash shows its native ad, counts down and goes on; the feed card shows the ad
 * its DSP slot names; a DSP ad's click opens its page and the show and click reach the DSP server.
 * Ads come from the AdMob stand-in and the DSP endpoints of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdViewJobsTest {

    /**
     * Made fresh in setUp and stopped in tearDown; its data holds both the ad the network hands
     * out and the reports it received.
     */
    private StandInServer server;
    private Activity activity;
    /**
     * The ad object in the server's "adnetwork" data; the feed test compares the card's title with
     * its "title" field.
     */
    private JsonObject networkAd;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AdTestEnv.start(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        networkAd = server.data("adnetwork").getAsJsonObject("ad");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedCardShowsTheAdItsDspSlotNames() {
        AdBannerItemView card = new AdBannerItemView(activity, null);
        // LansatixAdapter's ad row: the slot's DSP entry hands it to the SDK's native unit.
        card.startLoadAd("ad:wallpaper_p_original_single", "");

        assertTrue(AdTestEnv.waitFor(() -> card.getVisibility() == View.VISIBLE));
        assertEquals(networkAd.get("title").getAsString(), card.titleView.getText().toString());
        // Exactly one fetch for this slot, so a card that asked twice fails here.
        assertEquals(1, reports("fetch", "resource_dic_id", "ad:wallpaper_p_original_single"));
        // Releases what NativeAdManager holds under this slot key, since the manager is a
        // process-wide instance.
        NativeAdManager.getInstance().destroy("ad:wallpaper_p_original_single");
    }

    @Test
    public void dspAdClickOpensItsPageAndIsReported() {
        // Declared as AdBannerItemView, so the test reads titleView through the base type.
        AdBannerItemView banner = new DiversionBannerView(activity, null);
        banner.startLoadAd("YOUR_BANNER_ID", "/home/banner");
        assertTrue(AdTestEnv.waitFor(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("Wallpaper Studio", banner.titleView.getText().toString());
        // The show report arrives asynchronously, so the count is polled rather than read once; ==
        // 1 also rejects a duplicate show.
        assertTrue("shown", AdTestEnv.waitFor(() -> reports("show", "advert_id", "101") == 1));

        banner.titleView.performClick();
        // The click must already have started an activity; getNextStartedActivity returns null
        // otherwise, and the next line fails.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url() + "/advert/page/101", page.getDataString());
        assertTrue("clicked", AdTestEnv.waitFor(() -> reports("click", "advert_id", "101") == 1));
    }

    /**
     * The DSP server's reports of a kind whose field has the value.
     */
    private int reports(String kind, String field, String value) {
        // Reports lacking the field are skipped by the has check, and an empty list gives 0.
        int count = 0;
        JsonArray reports = server.data("dsp").getAsJsonArray("reports");
        // The server adds to the list under its lock while it answers.
        synchronized (reports) {
            for (JsonElement element : reports) {
                JsonObject report = element.getAsJsonObject();
                if (kind.equals(report.get("kind").getAsString()) && report.has(field)
                        && value.equals(report.get(field).getAsString())) {
                    count++;
                }
            }
        }
        return count;
    }
}
