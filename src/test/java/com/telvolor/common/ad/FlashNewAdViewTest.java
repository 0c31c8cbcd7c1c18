/*
 * Checks how FlashNewAdView ends its splash when no ad arrives, and when closing is followed by
 * lifecycle calls. The first test stores a "layer_config" whose only network for the splash
 * placement is SilentLoader. It then brings up AppContext and SdkConfig after that config is in
 * place and watches the flash callback. The second test calls closeFlashView, pause and resume
 * directly and counts callbacks.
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
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.ads.AdItem;
import app.ads.core.api.MediationLoader;
import app.common.AppContext;
import app.common.ConfigStore;
import app.config.SdkConfig;

/**
 * The splash ad view ends by itself when the ad network never answers within 5 s, and
 * ends once only when the splash pauses and resumes afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlashNewAdViewTest {

    /**
     * Static because the config names SilentLoader only by class, so the instance the SDK builds
     * can reach the test only through shared state; the count is 1, released by the first load.
     */
    static final CountDownLatch asked = new CountDownLatch(1);

    /** A network that takes the request and never answers. */
    public static class SilentLoader extends MediationLoader {
        public SilentLoader(Context context, String unitId) {
            super(context, unitId);
        }

        @Override
        public void load(AdItem adItem) {
            // Keeps the base class's handling of the request, then signals; nothing here ever
            // delivers an ad or a failure.
            super.load(adItem);
            asked.countDown();
        }
    }

    @Test
    public void splashGoesOnWhenNoAdComesInTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ConfigStore.putString(app, "layer_config", "[{\"placement_id\":\"ad:wallpaper_p_open_picture\","
                + "\"network_config\":[{\"name\":\"silent\",\"identity\":\"unit-1\",\"class\":\""
                + SilentLoader.class.getName() + "\"}]}]");
        SdkConfig.init(app, SdkConfig.createBuilder().build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlashNewAdView view = new FlashNewAdView(activity, null);
        AtomicReference<View> finished = new AtomicReference<>();
        view.setFlashCallback((adView, showGoalView) -> finished.set(adView));

        view.init(activity);
        assertTrue("the splash unit's load reached its network", asked.await(3, TimeUnit.SECONDS));
        // Runs whatever the load posted to the main looper, so the null check below sees settled
        // state and not a pending callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("still waiting for the ad", finished.get());

        // Real time, not looper time: the sleep outlasts the timeout by 500 ms, and the following
        // idle runs the timeout's work on the main thread.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view, finished.get());
    }

    @Test
    public void splashGoesOnOnceWhenPausedAfterTheAdEnded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlashNewAdView view = new FlashNewAdView(activity, null);
        AtomicInteger finishes = new AtomicInteger();
        view.setFlashCallback((adView, showGoalView) -> finishes.incrementAndGet());

        // Ends the ad first; pause and resume afterwards must not fire the callback again, so the
        // count stays at 1.
        view.closeFlashView();
        view.pause();
        view.resume();
        assertEquals(1, finishes.get());
    }
}
