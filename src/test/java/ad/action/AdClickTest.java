/*
 * Robolectric tests that start the ad SDK against StandInServer through AdSdkTestEnv and check
 * what reaches the server's AdSdkHandler. Each test gets a new server in setUp, which is stopped
 * in tearDown. hits() holds the request paths the handler received, and waitFor runs the main
 * looper while polling them. The tests cover the click chain (trackers, the market intent, the CPI
 * record), deduplicated show tracking, a timed viewability impression and the redirect cap of
 * ActionParamBuilder.resolveTarget.
 */
package ad.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.attribution.ActionParamBuilder;
import ads.model.AdData;
import app.storage.CpiDatabase;
import san.cpi.CpiRecord;
import standin.server.AdSdkHandler;
import standin.server.StandInServer;

/**
 * Click action chain and show/click tracking on an own ad of the stand-in server, the
 * viewability impression, and the tracker's redirect limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Initialises the SDK and loads the ads before every test, so ad() can find the server's
        // own ads.
        server = AdSdkTestEnv.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clickOpensTheMarketPageAndReportsItsTrackers() {
        AdData ad = AdSdkTestEnv.ad("home_interstitial", "ad-1");
        new ActionTrigger(ad).performAction(app, "ad", 0);

        AdSdkHandler stand = AdSdkHandler.current();
        // The hits list is the failure message, so a failed wait prints every path that was
        // received.
        assertTrue(stand.hits().toString(), AdSdkTestEnv.waitFor(() ->
                stand.hits().contains("/track/action?ad=ad-1&effect=0") && stand.hits().contains("/track/click?ad=ad-1")));
        // The market page arrives as an ACTION_VIEW intent recorded by the shadow application,
        // with no real activity started.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promoted", market.getDataString());
        // The click left a CPI record for the promoted package, to be completed by its install.
        CpiRecord record = CpiDatabase.getInstance(app).findRecord("com.example.promoted", null);
        assertEquals("ad-1", record.adId);
    }

    @Test
    public void showIsTrackedOnceWithItsMacrosFilled() throws Exception {
        AdData ad = AdSdkTestEnv.ad("home_interstitial", "ad-1");
        ImpressionUtils.reportShow(ad);
        // Reporting the same ad a second time must not produce a second show hit.
        ImpressionUtils.reportShow(ad);

        AdSdkHandler stand = AdSdkHandler.current();
        assertTrue(AdSdkTestEnv.waitFor(() -> AdSdkTestEnv.count(stand.hits(), "/track/show") > 0));
        // Waiting after the first hit gives any late duplicate time to arrive before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(1, AdSdkTestEnv.count(stand.hits(), "/track/show"));
        // The click macro must be filled with a 36-character hex-and-dash id, the shape of a UUID
        // string.
        assertTrue(stand.hits().toString(), stand.hits().stream().anyMatch(h -> h.matches("/track/show\\?ad=ad-1&click=[0-9a-f-]{36}")));
    }

    @Test
    public void viewedAdRecordsOneImpression() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View adView = new View(activity);
        activity.setContentView(adView, new ViewGroup.LayoutParams(200, 200));
        // Idling lets the view be laid out on screen before tracking starts.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> recorded = new ArrayList<>();
        new ImpressionTracker(activity).trackView(adView, new ImpressionData() {
            @Override
            public void recordImpression(View view) {
                recorded.add(view);
            }
        });

        // Looper time is simulated: 500 ms is below the one second named in the assertion message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("not yet a second on screen", recorded.isEmpty());
        // Three more seconds pass that threshold; exactly one record shows the impression is not
        // repeated while the view stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, recorded.size());
    }

    @Test
    public void trackerFollowsAtMostTenRedirects() {
        // Going by the test name, hop + n asks for n redirects: 10 still resolves, while 11
        // returns null.
        String hop = AdSdkHandler.current().url("track") + "/hop/";
        assertNotNull(ActionParamBuilder.resolveTarget(hop + 10, null));
        assertNull(ActionParamBuilder.resolveTarget(hop + 11, null));
    }
}
