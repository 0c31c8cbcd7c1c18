/*
 * Follows the earn-money page's video task from the page's tap to the task's stats. AdTestEnv
 * starts the server, then remote config, the ad manager and stats are set up before a bridge is
 * bound to a WebView, and watchVideoClick(2) plays the page's tap. The test waits until the bridge
 * loads "javascript:videoPlayFinish()". It then reads the "Stats" log tag in order, requiring an
 * AD_Rewarded line before the Complete result line and no fail line.
 */
package app.lansatix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.telvolor.wallpaper.ui.LansatixActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.ad.AdTestEnv;
import app.ad.dialog.AdManagerConfig;
import app.config2.RemoteConfigController;
import framework.app.core.StatsDelegate;
import framework.base.utils.stats.StatsUtil;
import standin.server.StandInServer;

/**
 * The earn-money page's video task: the page hears videoPlayFinish, and the task's
 * Complete stat goes out, once the reward video has been watched (its reward earned), not when it
 * has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchVideoTaskTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theVideoTaskIsFinishedAfterTheVideoIsWatched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Config, ad manager and stats are set up before the bridge is bound, so the ad flow
        // started by the tap finds them ready.
        server = AdTestEnv.start(app);
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
        StatsUtil.init(app, new StatsDelegate());
        WebView webView = new WebView(app);
        LansatixWebBridge page = new LansatixWebBridge();
        page.bind(Robolectric.buildActivity(LansatixActivity.class).get(), webView);

        // 2 is passed as the page's script would pass it.
        page.watchVideoClick(2);
        // Compared for equality: the finished call carries no argument.
        EarnTestEnv.waitFor("videoPlayFinish", () -> "javascript:videoPlayFinish()".equals(shadowOf(webView).getLastLoadedUrl()));

        // Messages keep the order they were logged in, so the indices below compare which came
        // first.
        List<String> stats = ShadowLog.getLogsForTag("Stats").stream().map(l -> l.msg).collect(Collectors.toList());
        int rewarded = indexOf(stats, "AD_Rewarded", "placement_id=ad:wallpaper_p_reward_video");
        int complete = indexOf(stats, "result_content", "pve_cur=/Home/tasklist/video/Complete");
        assertTrue("the video's reward was earned", rewarded >= 0);
        // Since rewarded is at least 0, a missing Complete line (-1) fails this too.
        assertTrue("the Complete stat follows the reward", complete > rewarded);
        assertEquals(-1, indexOf(stats, "result_content", "pve_cur=/Home/tasklist/video/fail"));
    }

    /**
     * Index of the first line that starts with the event followed by a space and contains param,
     * else -1; "AD_Rewarded placement_id=…" matches event "AD_Rewarded", "AD_RewardedX …" does
     * not.
     */
    private static int indexOf(List<String> lines, String event, String param) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith(event + " ") && lines.get(i).contains(param)) {
                return i;
            }
        }
        return -1;
    }
}
