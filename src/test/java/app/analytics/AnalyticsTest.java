/*
 * Drives three analytics paths under Robolectric against a server from AdSdkTestEnv. A player
 * start reported through PlayerCollector must reach the server as a metrics push, and an
 * AnalyticsReporter page start and end must each leave one log line under the FA tag. A screen-on
 * broadcast handed to GlobalReceiver must reach the delegate registered with StatsUtil.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import ad.action.AdSdkTestEnv;
import app.PlayerSdk;
import app.analytics2.AnalyticsReporter;
import app.media.player.item.PlaybackItem;
import framework.app.core.StatsDelegate;
import framework.base.utils.stats.StatsUtil;
import san.bq.GlobalReceiver;
import standin.server.AdSdkHandler;
import standin.server.StandInServer;

/**
 * Player metrics pushed to the Pushgateway set in PlayerSdk (the stand-in server),
 * page in/out logged to Firebase Analytics, a broadcast fanned out to the stats sinks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {
    private Application app;
    private StandInServer server;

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
    public void playerStartIsPushedToTheConfiguredPushgateway() {
        // The gateway address is the server's url with the scheme removed, so it is given as host
        // and port only.
        PlayerSdk.getInstance().setPushGatewayAddress(server.url().substring("http://".length()));
        PlayerCollector.reportStart(new PlaybackItem("http://media/v.mp4", "key-1", "session-1", "item-1"));

        // The push is sent off the test thread, so the test polls the pushes the handler has
        // recorded.
        assertTrue(AdSdkTestEnv.waitFor(() -> !AdSdkHandler.current().pushes().isEmpty()));
        String push = AdSdkHandler.current().pushes().get(0);
        assertTrue(push, push.startsWith("POST /metrics/job/qzplayer/"));
        // Either sample name is accepted, with or without the _total suffix.
        assertTrue(push, push.contains("player_start_total 1.0") || push.contains("player_start 1.0"));
    }

    @Test
    public void pageOutIsLoggedForThePageThatStarted() {
        AnalyticsReporter reporter = new AnalyticsReporter(false, false);
        reporter.onPageStart("k", null, "Home");
        reporter.onPageEnd("k", null, "Home");

        // Only the messages under the FA tag are kept, in logging order, so index 0 must be the
        // page-in and index 1 the page-out.
        List<String> logged = ShadowLog.getLogsForTag("FA").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(2, logged.size());
        assertTrue(logged.get(0), logged.get(0).contains("name=PageIn") && logged.get(0).contains("name=Home"));
        assertTrue(logged.get(1), logged.get(1).contains("name=PageOut") && logged.get(1).contains("name=Home"));
    }

    @Test
    public void screenOnReachesTheStatsSink() {
        List<String> events = new CopyOnWriteArrayList<>();
        StatsUtil.init(app, new StatsDelegate() {
            @Override
            public void onEvent(android.content.Context context, String eventName, String label, HashMap<String, String> params) {
                events.add(eventName + " " + params);
            }
        });
        new GlobalReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // The expected string depends on HashMap.toString of params holding the single page entry.
        assertTrue(events.toString(), events.contains("PageStart {page=broadcast_user_action}"));
    }
}
