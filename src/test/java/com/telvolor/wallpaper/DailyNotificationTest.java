/*
 * Starts the app as its main process with a fresh WorkManager, opens LansatixActivity and polls
 * until the morning notification appears. The default time zone is moved so that local time reads
 * 10 o'clock, and tearDown restores it. The reflection reset and EarnTestEnv.resetWorkManager must
 * come before StartHarness.startApplication, so that the start builds its WorkManager anew.
 */
package com.telvolor.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.impl.WorkManagerImpl;

import app.lansatix.web.EarnTestEnv;

import com.telvolor.wallpaper.ui.LansatixActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import app.notify.timer.NotificationHelper;

/**
 * The 9:00/21:00 notifications: the main screen starts their worker, which posts the
 * morning one on a day the app has already started (ZeusApplication notes the day).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyNotificationTest {

    /**
     * Captured when the test object is made, before the test changes the default.
     */
    private final TimeZone saved = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void theMainScreensWorkerPostsTheMorningNotification() throws Exception {
        // A time zone in which it is 10 o'clock now, after 9:00 and before 21:00.
        int offset = 10 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset < -12 ? offset + 24 : offset)));
        StartHarness.pointHostSettingAtServer();
        // A new process of the app, its default one, where the WorkManager its start makes runs work.
        Field made = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        made.setAccessible(true);
        // Clears the static default instance, so WorkManagerImpl does not reuse one left by an
        // earlier test in the sandbox.
        made.set(null, null);
        EarnTestEnv.resetWorkManager();
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        Application app = StartHarness.startApplication();
        EarnTestEnv.initWorkManager(app); // as the start's ad SDK makes it, if it has not yet

        Robolectric.buildActivity(LansatixActivity.class).setup();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        int id = NotificationHelper.Companion.getIdFirst();
        // Polls for up to 15 s of wall time, running the looper 100 ms at a time so the worker's
        // result can be posted.
        for (long end = System.currentTimeMillis() + 15_000; System.currentTimeMillis() < end
                && shadowOf(manager).getNotification(id) == null; ) {
            StartHarness.idle(100);
        }
        Notification morning = shadowOf(manager).getNotification(id);
        assertTrue("the 9:00 notification is posted", morning != null);
        // The title is the resource string followed by a space and an emoji.
        assertEquals(app.getString(R.string.notification_am_title) + " 🌟",
                morning.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
