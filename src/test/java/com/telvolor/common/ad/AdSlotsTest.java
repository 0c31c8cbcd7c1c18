/*
 * Drives three ad slots against servers started by AdTestEnv: the splash, the feed cards and the
 * DSP banner. Each test reads expected values from the server's own data. setUp clears state that
 * outlives a test in the process: running loader managers, the DSP show table and the cached
 * DspDataHelp. tearDown resets the stats delegate and stops the server. Most checks poll with
 * AdTestEnv.waitFor because ads load asynchronously. The splash test then advances the main looper
 * by 3 s to reach its finish callback.
 */
package com.telvolor.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvolor.common.ad.dsp.DspBrowserActivity;
import com.sdk.ui.impression.ImpressionTracker;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.adapter.LansatixAdapter;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.ui.LansatixPageFragment;

import ad.dsp.cache.DspDataHelp;
import com.ad.dataroom.DspDataBase;
import ads.loader.AdLoaderManager;
import app.ad.AdTestEnv;
import framework.app.core.StatsDelegate;
import framework.base.utils.stats.StatsUtil;
import standin.server.StandInServer;

/**
 * The splash shows its native ad, counts down and goes on; the feed shows its ad cards,
 * and the native one stays live after it shows (a tap on it reaches the ad network); a DSP web-page
 * ad opens its page in the DSP browser. Ads come from the AdMob stand-in and the DSP endpoints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSlotsTest {

    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AdTestEnv.start(RuntimeEnvironment.getApplication());
        // This runs before any load in the test, so no placement joins a load left running by an
        // earlier test.
        forgetLoadsLeftRunning(server);
        // The DSP shows earlier tests' feeds counted this hour (the store stays open for the process).
        DspDataBase.getDatabase(RuntimeEnvironment.getApplication(), "dsp_lansatix").getWritableDatabase().delete(DspDataBase.TABLE_SHOW, null, null);
        // Clearing the static instance makes the next use build a new DspDataHelp instead of
        // reusing one from an earlier test.
        DspDataHelp.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resets the stats delegate, so events from later code do not reach a list installed by
        // the feed test.
        StatsUtil.init(activity, null);
        server.stop();
    }

    /**
     * A load an earlier test left unanswered keeps its placement's loader manager (static, one per
     * placement while a load runs), and a new load of the placement would join it: start afresh.
     */
    static void forgetLoadsLeftRunning(StandInServer server) {
        // Every placement_id in the "adconfig" layer_config has its loader manager removed.
        for (JsonElement layer : server.data("adconfig").getAsJsonArray("layer_config")) {
            AdLoaderManager.remove(layer.getAsJsonObject().get("placement_id").getAsString());
        }
    }

    @Test
    public void splashShowsItsNativeAdCountsDownAndGoesOn() {
        FlashNewAdView splash = new FlashNewAdView(activity, null);
        AtomicReference<View> finished = new AtomicReference<>();
        splash.setFlashCallback((adView, showGoalView) -> finished.set(adView));
        splash.init(activity);

        assertTrue(AdTestEnv.waitFor(() -> splash.container.getVisibility() == View.VISIBLE));
        assertEquals(server.data("adnetwork").getAsJsonObject("ad").get("title").getAsString(),
                splash.titleText.getText().toString());
        // The countdown starts at "3s" and must reach "skip" with the finish callback still unset.
        assertEquals("3s", splash.skipText.getText().toString());
        assertTrue(AdTestEnv.waitFor(() -> "skip".equals(splash.skipText.getText().toString())));
        assertNull("the close comes 3 s after the countdown", finished.get());

        // Advancing 3 s of looper time fires the close, and the callback receives the splash view
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(splash, finished.get());
    }

    @Test
    public void feedShowsItsAdCardsAndTheNativeCardStaysLive() {
        List<String> events = new CopyOnWriteArrayList<>();
        // The delegate keeps each event name. CopyOnWriteArrayList lets events be added while
        // waitFor reads the list.
        StatsUtil.init(activity, new StatsDelegate() {
            @Override
            public void onEvent(Context context, String name, String label, HashMap<String, String> params) {
                events.add(name);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        LansatixAdapter adapter = new LansatixAdapter(new LansatixPageFragment(), Glide.with(activity), new ImpressionTracker());
        list.setAdapter(adapter);
        // The rows LansatixPageFragment adds to a page: the DSP banner on top, and an SDK ad row.
        LansatixModel.Source banner = new LansatixModel.Source();
        banner.setItemType(LansatixAdapter.TYPE_DIVERSION_BANNER_AD);
        LansatixModel.Source adRow = new LansatixModel.Source();
        adRow.setItemType(LansatixAdapter.TYPE_AD_WALL);
        // The banner row comes first and the SDK ad row second, so child 0 and child 1 are checked
        // below.
        adapter.updateDataAndNotify(Arrays.asList(banner, adRow), true);

        assertTrue(AdTestEnv.waitFor(() -> list.getChildCount() == 2
                && list.getChildAt(0).findViewById(R.id.divBannerAb).getVisibility() == View.VISIBLE
                && list.getChildAt(1).findViewById(R.id.adWallpaperView).getVisibility() == View.VISIBLE));
        AdBannerItemView card = list.getChildAt(1).findViewById(R.id.adWallpaperView);
        assertEquals(server.data("adnetwork").getAsJsonObject("ad").get("title").getAsString(),
                card.titleView.getText().toString());

        // The card's callback preloads the next ad; the shown one still takes its taps.
        card.titleView.performClick();
        // The event list is the failure message, so a miss shows what was logged instead.
        assertTrue(events.toString(), AdTestEnv.waitFor(() -> events.contains("AD_Click")));
    }

    @Test
    public void dspWebPageAdOpensItsPageInTheDspBrowser() {
        // The DSP server's banner ad as a web-page ad (diversion type 2).
        JsonObject ad = server.data("dsp").getAsJsonArray("ads").get(1).getAsJsonObject().getAsJsonObject("ad");
        ad.addProperty("diversion_type", 2);
        ad.getAsJsonObject("diversion_detail").addProperty("forward_url", "{server}/advert/page/101");
        AdBannerItemView banner = new DiversionBannerView(activity, null);
        // The placement id and path are passed as given; the ad shown comes from the server's
        // "dsp" data.
        banner.startLoadAd("YOUR_BANNER_ID", "/home/banner");
        assertTrue(AdTestEnv.waitFor(() -> banner.getVisibility() == View.VISIBLE));

        banner.buttonView.performClick();
        // The browser is started through the application, so the recorded intent is read from the
        // application's shadow.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DspBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The recorded intent is launched by hand so the test can check the page URL loaded into
        // its WebView and the title.
        DspBrowserActivity browser = Robolectric.buildActivity(DspBrowserActivity.class, page).setup().get();
        assertEquals(server.url() + "/advert/page/101", shadowOf(browser.getMWebViewWrapper().getWebView()).getLastLoadedUrl());
        assertEquals("Wallpaper Studio", browser.getTvTitleTitle().getText().toString());
    }
}
