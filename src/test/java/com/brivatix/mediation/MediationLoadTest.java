package com.brivatix.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.brivatix.ads.AdError;
import com.brivatix.mediation.loader.AdMobInterstitialAd;
import com.brivatix.mediation.loader.AdMobRewardedAd;
import com.brivatix.mediation.loader.IronSourceBannerAd;
import com.brivatix.mediation.loader.IronSourceInterstitialAd;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.loader.BaseAdLoader;
import app.ads.AdItem;
import app.ads.RewardedAd2;
import app.ads.TopActivityProvider;
import app.ads.core.api.AdLoadCallback;
import app.ads.core.api.CachedAd;
import app.common.AppContext;
import app.config.SdkConfig;
import app.sdk.ads.InterstitialAd2;
import app.sdk.ads.listener.AdInteractionListener;
import app.sdk.ads.listener.AdListener2;
import standin.server.StandInServer;

/**
 * Ads of the networks load through the SDK's loader from the ad config (the stand-in
 * server's), show, and report impression, reward and close; a unit the network does not fill
 * reports no fill, and each ironSource load hears its own result; shown ads count toward the
 * placement's show cap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationLoadTest {

    private static StandInServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        TopActivityProvider.getInstance();
        Robolectric.buildActivity(Activity.class).setup();
        SdkConfig.init(context, SdkConfig.createBuilder().build());
        AdConfigSync.sync(context, server);
    }

    @Test
    public void adMobInterstitialLoadsFromTheAdConfigShowsAndCloses() {
        InterstitialAd2 ad = new InterstitialAd2(context, AdConfigSync.INTERSTITIAL_PLACEMENT);
        List<String> events = record(ad);
        ad.startLoading();
        waitFor(events, 1);
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(ad.getCachedAd().getAdObject() instanceof AdMobInterstitialAd);

        ad.show();
        waitFor(events, 3);
        assertEquals(Arrays.asList("loaded", "impression", "closed"), events);
    }

    @Test
    public void rewardedVideoReportsItsReward() {
        RewardedAd2 ad = new RewardedAd2(context, AdConfigSync.REWARDED_PLACEMENT);
        List<String> events = record(ad);
        ad.startLoading();
        waitFor(events, 1);
        assertTrue(ad.getCachedAd().getAdObject() instanceof AdMobRewardedAd);

        ad.show();
        waitFor(events, 4);
        assertEquals(Arrays.asList("loaded", "impression", "reward", "closed"), events);
    }

    @Test
    public void shownAdReachesItsPlacementsDailyShowCap() throws Exception {
        AdConfigSync.sync(context, server, new JSONObject().put("capping_config",
                "{\"" + AdConfigSync.INTERSTITIAL_PLACEMENT + "\":{\"daily_show\":1}}"));
        InterstitialAd2 ad = new InterstitialAd2(context, AdConfigSync.INTERSTITIAL_PLACEMENT);
        List<String> events = record(ad);
        ad.startLoading();
        waitFor(events, 1);
        ad.show();
        waitFor(events, 3);

        assertEquals(Arrays.asList("loaded", "impression", "closed"), events);

        InterstitialAd2 next = new InterstitialAd2(context, AdConfigSync.INTERSTITIAL_PLACEMENT);
        List<String> nextEvents = record(next);
        next.startLoading();
        waitFor(nextEvents, 1);
        assertEquals(Arrays.asList("failed " + AdError.CAPPING_PLACEMENT_ERROR), nextEvents);
    }

    @Test
    public void unknownUnitFailsWithNoFillAndEachLoadHearsItsOwnResult() {
        List<Object> adMob = load(new AdMobInterstitialAd(context, "ca-app-pub-0000000000000000/0000000000"));
        List<Object> named = load(new IronSourceInterstitialAd(context, AdConfigSync.IRONSOURCE_INSTANCE));
        List<Object> unknown = load(new IronSourceInterstitialAd(context, "unknown_instance"));
        waitFor(adMob, 1);
        waitFor(named, 1);
        waitFor(unknown, 1);

        assertSame(AdError.NO_FILL, adMob.get(0));
        assertEquals(1, named.size());
        assertTrue(named.get(0) instanceof CachedAd);
        assertEquals(Arrays.<Object>asList(AdError.NO_FILL), unknown);
    }

    @Test
    public void bannerLoadWithNoActivityInFrontFailsWithAParameterError() {
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        List<Object> banner = load(new IronSourceBannerAd(context, AdConfigSync.IRONSOURCE_INSTANCE));
        waitFor(banner, 1);
        assertEquals(Arrays.<Object>asList(AdError.PARAMETER_ERROR), banner);
    }

    private List<Object> load(app.sdk.ads.adapter.AdLoadCallback2 adapter) {
        final List<Object> results = new CopyOnWriteArrayList<>();
        adapter.setAdLoadListener(new AdLoadCallback() {
            @Override
            public void onLoaded(CachedAd cachedAd) {
                results.add(cachedAd);
            }

            @Override
            public void onLoadError(AdError adError) {
                results.add(adError);
            }
        });
        AdItem item = new AdItem("test", "network", adapter.getSpotId(), null, null, false, false, false, 0, 0, 0);
        item.setStatus(AdItem.STATUS_LOADING);
        adapter.load(item);
        return results;
    }

    /** Records what an ad loader reports, as the app layer hears it. */
    public static List<String> record(BaseAdLoader ad) {
        final List<String> events = new CopyOnWriteArrayList<>();
        ad.setAdListener(new AdListener2() {
            @Override
            public void onAdFailed(AdError adError) {
                events.add("failed " + adError);
            }

            @Override
            public void onAdLoaded(BaseAdLoader loaded) {
                events.add("loaded");
            }
        });
        ad.setInteractionListener(new AdInteractionListener() {
            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed(boolean isUserClickedClose) {
                events.add("closed");
            }

            @Override
            public void onAdCompleted() {
                events.add("reward");
            }

            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onAdImpressionError(AdError adError) {
                events.add("show failed");
            }
        });
        return events;
    }

    /**
     * Runs the main looper until the list holds count entries (10 s at most); loads answer from
     * background threads.
     */
    private static void waitFor(List<?> list, int count) {
        for (int i = 0; i < 500 && list.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
