package app.notify.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.telvolor.wallpaper.SplashActivity;
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel;
import com.telvolor.wallpaper.widget.NotificationPushMoneyWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalTime;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.command.CommandProxy;
import app.common.AppContext;
import app.config2.RemoteConfigController;
import app.lansatix.web.EarnTestEnv;
import lib.util.PreferenceStore;
import sdk.push.PushManager;
import standin.server.StandInServer;

/**
 * The money notification and push commands: both open the splash with the money
 * notification's id (1029), which takes the user to the money page (SplashStartTest follows that
 * click from the splash on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationJobsTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        server = StandInServer.start(0);
        RemoteConfigController.fetchRemoteConfig();
        EarnTestEnv.waitFor("the remote config", () -> RemoteConfigController.getLong("lansatix_push_money") == 6L);
        EarnTestEnv.initWorkManager(app);
    }

    @After
    public void tearDown() {
        server.stop();
        EarnTestEnv.resetWorkManager();
    }

    private static void assertOpensSplashOnMoneyPage(Intent click) {
        assertEquals(SplashActivity.class.getName(), click.getComponent().getClassName());
        assertEquals(1029, click.getIntExtra("key_notification_common", 0));
    }

    @Test
    public void theMoneyWorkPostsANotificationThatOpensTheMoneyPage() throws Exception {
        // What an earlier start left: the last money push, 22 hours ago.
        int hour = LocalTime.now().getHour();
        new PreferenceStore(app).putInt("notification_money_hour", (hour + 2) % 24);
        new LansatixActivityViewModel(app).setPushMoneyJump();
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("push_money").get();
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());
        assertEquals("the push's hour, as a clock hour", hour, new PreferenceStore(app).getInt("notification_money_hour", -1));

        // When its period comes, WorkManager runs the worker.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new NotificationPushMoneyWorkManager(app, params).doWork());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification money = shadowOf(notifications).getNotification(1029);
        assertNotNull(money.contentIntent);
        assertOpensSplashOnMoneyPage(shadowOf(money.contentIntent).getSavedIntent());
    }

    @Test
    public void aPushToOpenTheMoneyPageOpensTheSplashThere() {
        CommandProxy.getInstance().init();
        PushManager.getInstance().onMessageReceived("money", 60, "{\"open_type\":\"2\"}");
        CommandProxy.getInstance().handlePush(app, 60);

        assertOpensSplashOnMoneyPage(EarnTestEnv.nextStarted());
    }
}
