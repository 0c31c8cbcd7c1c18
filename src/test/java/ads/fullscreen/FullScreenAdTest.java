/*
 * Drives two full-screen ad paths under Robolectric. The image test builds a view from
 * FullScreenFactoryNative and binds an ad and a listener that logs each callback into events. It
 * starts FullScreenActivity with that view, then advances the main looper's clock past the
 * countdown before closing through the image. The rewarded test skips the activity and feeds
 * playback progress straight into a FullScreenMediaView, so nothing is fetched from the video URL
 * in the ad JSON.
 */
package ads.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivatix.ads.AdError;
import com.brivatix.ads.AdFormat;
import com.brivatix.mads.FullScreenActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdData2;
import ad.action.AdSdkTestEnv;
import app.common.ConfigStore;
import core.fullscreen.MediaViewListener;
import san.mediaview.FullScreenMediaView;
import standin.server.AdSdkHandler;
import standin.server.StandInServer;

/**
 * A full-screen image ad shows, counts down, and closes through its close control;
 * a rewarded video rewards once its reward time has been played, not before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullScreenAdTest {
    private Application app;
    private StandInServer server;
    /**
     * A CopyOnWriteArrayList lets the test read events while callbacks append from other threads;
     * JUnit builds a new instance per test, so each test starts with it empty.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdSdkTestEnv.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void imageAdShowsCountsDownAndCloses() {
        BaseFullScreenView view = FullScreenFactoryNative.getInstance().createFullScreen(5);
        view.bind(AdSdkTestEnv.ad("home_interstitial", "ad-1"), recorder());
        view.setAdFormat(AdFormat.INTERSTITIAL);
        FullScreenActivity.start(app, view);
        // Robolectric records the launch intent instead of starting anything. Building the
        // activity from that intent and calling setup runs it through create, start and resume,
        // and by then the show event has been logged.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class, started).setup();

        // The cast relies on the factory call above yielding an ImageFullScreenView; any other
        // type fails here with ClassCastException.
        ImageFullScreenView image = (ImageFullScreenView) view;
        assertEquals("[show]", events.toString());
        // 5 s, or what a config sync of the start has set by now.
        int countdown = ConfigStore.getInt(app, "fullscreen_countdown", 5);
        assertEquals("Close in " + countdown + " s", image.countView.getText().toString());
        // The show is also reported over HTTP, so the test polls the server's recorded hits for a
        // path starting with /track/show.
        assertTrue(AdSdkTestEnv.waitFor(() -> AdSdkHandler.current().hits().stream().anyMatch(h -> h.startsWith("/track/show"))));

        // Advancing the main looper's clock by 6 s runs everything posted for the 5 s countdown,
        // after which the count view is gone and the image stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, image.image.getVisibility());
        assertEquals(View.GONE, image.countView.getVisibility());
        image.image.performClick();
        assertTrue(screen.get().isFinishing());
        // The close event is asserted only after the activity has been paused, stopped and
        // destroyed.
        screen.pause().stop().destroy();
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void rewardedVideoRewardsOnlyAfterItsRewardTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdData2 ad = new AdData2(new JSONObject("{\"ad_id\":\"v-1\",\"material\":{\"reward_time\":5,"
                + "\"video_url\":\"http://127.0.0.1/v.mp4\",\"title\":\"Video\"}}"));
        FullScreenMediaView video = new FullScreenMediaView(activity, AdFormat.REWARDED_AD);
        video.setAdData(ad);
        video.setRewardVideoListener(new MediaViewListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onRewarded() {
                events.add("reward");
            }

            @Override
            public void onClick(String type, boolean overTime, boolean downloadFailed) {
            }

            @Override
            public void onFinish() {
            }
        });

        // Progress is fed as 1000, 5000 and 6000 against 30000 with reward_time 5. There is no
        // reward at 1000, and after the two updates at or past 5000 the list holds the reward
        // exactly once, so a later update does not reward again.
        video.onProgressUpdate(1000, 30000);
        assertFalse(events.contains("reward"));
        video.onProgressUpdate(5000, 30000);
        video.onProgressUpdate(6000, 30000);
        assertEquals("[reward]", events.toString());
    }

    /**
     * Logs each FullScreenListener callback as one word in arrival order, with the error code
     * appended for errors; only show and close are asserted.
     */
    private FullScreenListener recorder() {
        return new FullScreenListener() {
            @Override
            public void onAdLoad() {
                events.add("load");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdError(AdError error) {
                events.add("error " + error.getErrorCode());
            }

            @Override
            public void onAdLoadError(AdError error) {
                events.add("load error " + error.getErrorCode());
            }

            @Override
            public void onAdComplete() {
                events.add("complete");
            }
        };
    }
}
