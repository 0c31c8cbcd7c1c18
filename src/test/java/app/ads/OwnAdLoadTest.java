package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivatix.ads.AdError;
import com.brivatix.mads.FullScreenActivity;
import com.brivatix.mads.banner.BannerContainer;
import com.brivatix.mads.rewarded.MadsRewardedAd;
import com.brivatix.mediation.MediationLoadTest;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdData2;
import ad.action.AdSdkTestEnv;
import ad.cache.CacheDirs;
import ad.cache.SourceManager;
import app.ads.fullscreen.rewarded.RewardedLoader;
import app.banner.AbsBaseBanner;
import app.banner.BannerFactory;
import app.common.AdCacheUtils;
import ads.fullscreen.FullScreenListener;
import ads.loader.CloudConfigManager;
import app.interstitial.InterstitialLoader;
import app.nativead.AdLoadListener;
import app.nativead.NativeAdLoader;
import base.core.DefaultListener;
import san.media.MediaPlayerView;
import standin.server.AdSdkHandler;
import standin.server.StandInServer;

/**
 * Own ads ("Mads") from the stand-in's one ad config and own-ad server: the Mads rewarded
 * adapter the config names, loaded through the SDK's placement loader, shows, rewards and closes;
 * the own-ad interstitial loader loads, shows and closes; the loaders' gates (not ready, expired,
 * a web creative for a native slot, no fill); an ad of an installed app gives way; a native
 * video ad plays inline; a rewarded video rewards by its playback, not by the close countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnAdLoadTest {
    private Application app;
    private StandInServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdSdkTestEnv.start(app);
        HttpURLConnection post = (HttpURLConnection) new URL(AdSdkHandler.current().url("config")).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        CloudConfigManager.getInstance().init(new DefaultListener(), 0);
        CloudConfigManager.getInstance().saveRequestData(app, new JSONObject(answer));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void madsRewardedAdOfTheConfigLoadsShowsRewardsAndCloses() {
        RewardedAd2 ad = new RewardedAd2(app, "mads_rewarded");
        List<String> events = MediationLoadTest.record(ad);
        ad.startLoading();
        assertTrue(events.toString(), AdSdkTestEnv.waitFor(() -> !events.isEmpty()));
        assertEquals("[loaded]", events.toString());
        assertTrue(ad.getCachedAd().getAdObject() instanceof MadsRewardedAd);

        ad.show();
        showAndClose();
        assertEquals("[loaded, impression, reward, closed]", events.toString());
    }

    @Test
    public void ownInterstitialLoadsShowsAndCloses() {
        InterstitialLoader loader = new InterstitialLoader(app, item("home_interstitial"));
        loader.setAdListener(recorder());
        loader.show();
        loader.load();
        assertTrue(AdSdkTestEnv.waitFor(() -> events.contains("load")));
        assertEquals("ad-1", loader.adData.getAdId());

        loader.show();
        showAndClose();
        assertEquals("[show error 1001, load, show, close]", events.toString());
    }

    @Test
    public void loadersGateWhatTheyCannotShow() {
        NativeAdLoader nativeLoader = nativeLoader("mads_native");
        NativeAdLoader web = nativeLoader("mads_web");
        NativeAdLoader nowhere = nativeLoader("nowhere");
        assertTrue(AdSdkTestEnv.waitFor(() -> events.size() == 3));
        assertTrue(events.toString(), events.containsAll(List.of("mads_native ad-6",
                "mads_web error " + AdError.UN_SUPPORT_TYPE_ERROR.getErrorCode(),
                "nowhere error " + AdError.NO_FILL.getErrorCode())));

        events.clear();
        InterstitialLoader loader = new InterstitialLoader(app, item("home_interstitial"));
        loader.setAdListener(recorder());
        loader.load();
        assertTrue(AdSdkTestEnv.waitFor(() -> events.contains("load")));
        loader.loadedTime -= loader.adData.getCacheTimeout() + 1;
        loader.show();
        assertEquals("[load, show error " + AdError.AD_EXPIRED.getErrorCode() + "]", events.toString());
    }

    @Test
    public void installedPromotedAppGivesWayToTheOtherAd() {
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "com.example.promoted";
        shadowOf(app.getPackageManager()).installPackage(promoted);
        nativeLoader("mads_native");
        assertTrue(AdSdkTestEnv.waitFor(() -> !events.isEmpty()));
        assertEquals("[mads_native ad-4]", events.toString());
    }

    @Test
    public void nativeVideoAdPlaysInline() {
        InterstitialLoader loader = new InterstitialLoader(app, item("mads_native", 2));
        loader.setAdListener(recorder());
        loader.load();
        assertTrue(AdSdkTestEnv.waitFor(() -> events.contains("load")));
        String video = playable(loader.adData, 30000);

        loader.show();
        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MediaPlayerView inline = find(screen.get().getWindow().getDecorView(), MediaPlayerView.class);
        assertEquals(video, inline.videoUrl);
        assertTrue(AdSdkTestEnv.waitFor(inline.presenter::isPlaying));
        screen.pause().stop().destroy();
        assertEquals("[load, show, close]", events.toString());
    }

    @Test
    public void rewardedVideoRewardsOnceAfterItsRewardTime() {
        RewardedLoader loader = new RewardedLoader(app, item("mads_native", 7));
        loader.setListener(recorder());
        loader.load();
        assertTrue(AdSdkTestEnv.waitFor(() -> events.contains("load")));
        playable(loader.adData, 30000);

        loader.show();
        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("the 3 s countdown does not reward a video", "[load, show]", events.toString());
        // The player ticks on its own thread: let it catch up with the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AdSdkTestEnv.waitFor(() -> events.contains("complete")));
        assertEquals("[load, show, complete]", events.toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void imageBannerOfTheFactoryShowsItsCreativeAndReportsItsClick() throws Exception {
        AdData2 ad = ownAd("banner-1", 320, 50);
        BannerContainer container = new BannerContainer(app);
        final View[] shown = new View[1];
        AbsBaseBanner banner = BannerFactory.getInstance().createBannerByType(5);
        ads.callback.AdListener2 listener = new ads.callback.AdListener2() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdError(AdError error) {
                events.add("error " + error.getErrorCode());
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdViewReady(View adView) {
                shown[0] = adView;
            }
        };
        banner.loadBanner(app, AdConfig.BANNER_320X50, container, ad, listener);
        assertTrue(shown[0] instanceof ImageView && container.getChildAt(0) == shown[0]);
        assertEquals("creative and its Ad mark", 2, container.getChildCount());

        shown[0].performClick();
        assertTrue(events.toString(), AdSdkTestEnv.waitFor(() -> events.contains("clicked")));
        BannerFactory.getInstance().createBannerByType(5).loadBanner(app, AdConfig.BANNER_320X50, container,
                ownAd("banner-2", 300, 250), listener);
        assertEquals("[clicked, error " + AdError.DIS_CONDITION_ERROR.getErrorCode() + "]", events.toString());
    }

    @Test
    public void creativeIsCachedAndItsCachedFileDeleted() throws Exception {
        AdData2 ad = ownAd("cached-1", 320, 50);
        assertFalse(AdCacheUtils.isCached(ad));
        AdCacheUtils.preloadAssets(ad);
        assertTrue(AdSdkTestEnv.waitFor(() -> AdCacheUtils.isCached(ad)));
        assertTrue(AdCacheUtils.checkBlockReason(ad).first);

        AdCacheUtils.deleteCachedFile(ad);
        assertFalse(AdCacheUtils.isCached(ad));
        assertEquals("image", AdCacheUtils.checkBlockReason(ad).second);
    }

    @Test
    public void withNoCacheFolderNoCreativeCountsAsCached() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        CacheDirs.cacheRoot = "";
        String url = ownAd("uncached-1", 320, 50).getMaterial().getImageUrl();
        assertFalse(SourceManager.isAvailable(url));
    }

    /** An own image ad as the ad server sends it, its creative served by the stand-in. */
    private static AdData2 ownAd(String id, int width, int height) throws Exception {
        return new AdData2(new JSONObject().put("ad_id", id).put("placement_id", "banner").put("action_type", 1)
                .put("landing_url", AdSdkHandler.current().url("creative") + "/landing")
                .put("material", new JSONObject().put("image_url", AdSdkHandler.current().url("creative") + "/" + id + ".png")
                        .put("width", width).put("height", height)));
    }

    private static AdItem item(String spot) {
        return item(spot, 5);
    }

    private static AdItem item(String spot, int adType) {
        AdItem item = new AdItem(spot, "mads", spot, null, null, true, false, false, 0, 0, 0);
        item.setAdType(adType);
        return item;
    }

    /** The player's media: the ad's cached video, of the given length. */
    private static String playable(AdData2 ad, int millis) {
        String path = SourceManager.getCachedPath(ad.getMaterial().getVideoUrl());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return path;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private NativeAdLoader nativeLoader(final String spot) {
        NativeAdLoader loader = new NativeAdLoader(app, item(spot));
        loader.setListener(new AdLoadListener() {
            @Override
            public void onAdError(AdError errorInfo) {
                events.add(spot + " error " + errorInfo.getErrorCode());
            }

            @Override
            public void onAdLoaded(AdData2 adData) {
                events.add(spot + " " + adData.getAdId());
            }
        });
        loader.load();
        return loader;
    }

    /** The full-screen screen the show opened: shown, its countdown run out, closed. */
    private void showAndClose() {
        ActivityController<FullScreenActivity> screen = Robolectric.buildActivity(FullScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        screen.pause().stop().destroy();
    }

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
                events.add("show error " + error.getErrorCode());
            }

            @Override
            public void onAdComplete() {
                events.add("complete");
            }
        };
    }
}
