/*
 * A WorkManager job that shows at most one morning and one evening notification per stored day.
 * Each run reads the stored day of month and two shown-flags from PreferenceStore. If the day
 * changed, it resets them. Otherwise it shows whichever notification the current hour calls for
 * and has not yet been shown, then logs an event. The job reports success in every case.
 */
package com.telvolor.wallpaper.widget;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.wallpaper.EventLogger2;
import app.notify.timer.NotificationHelper;

import com.telvolor.wallpaper.SplashActivity;
import com.telvolor.wallpaper.R;

import lib.util.PreferenceStore;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationAPMWorkManager extends Worker {

    /**
     * The context WorkManager passes in, used for strings and for showing notifications.
     */
    private final Context context;

    public NotificationAPMWorkManager(Context context, WorkerParameters params) {
        super(context, params);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        this.context = context;
    }

    private final void checkNotification() {
        String str = "notification_day";
        Date date = new Date();
        // Local day of month and hour from the device clock. The month is not stored, so only the
        // day number tells one day from another.
        int day = date.getDate();
        PreferenceStore preferenceUtils = new PreferenceStore(getApplicationContext());
        int oldDay = preferenceUtils.getInt(str, -1);
        int hour = date.getHours();
        // A run on a new day only records the day and clears both flags. Nothing is shown until a
        // later run that same day.
        if (oldDay != day) {
            preferenceUtils.putInt(str, day);
            preferenceUtils.putBoolean("notification_day_twenty_one", false);
            preferenceUtils.putBoolean("notification_day_nine", false);
        } else if (hour > 21) {
            if (!preferenceUtils.getBoolean("notification_day_twenty_one", false)) {
                // The flag is set only after the call returns, so an exception while showing
                // leaves it clear for the next run.
                showPmNotify();
                preferenceUtils.putBoolean("notification_day_twenty_one", true);
            }
        } else if (hour > 9 && !preferenceUtils.getBoolean("notification_day_nine", false)) {
            showAmNotify();
            preferenceUtils.putBoolean("notification_day_nine", true);
        }
    }

    private final void showAmNotify() {
        NotificationHelper notificationHelper = new NotificationHelper();
        // Uses the first id from NotificationHelper's companion; the evening notification uses the
        // second.
        int id = NotificationHelper.Companion.getIdFirst();
        String title = Intrinsics.stringPlus(this.context.getString(R.string.notification_am_title), " 🌟");
        String content = this.context.getString(R.string.notification_am_content);
        Intrinsics.checkNotNullExpressionValue(content, "context.getString(R.stri….notification_am_content)");
        notificationHelper.showNotification(this.context, SplashActivity.class, id, "Wallpaper Animation", title, content, R.mipmap.lansatix_push_small, R.mipmap.lansatix_push_am);
        // The event is logged only after showNotification returns.
        EventLogger2.logEvent("/push/9:00", "show_ve");
    }

    private final void showPmNotify() {
        NotificationHelper notificationHelper = new NotificationHelper();
        // Same flow as the morning notification, with the second id and the evening strings and
        // images.
        int id = NotificationHelper.Companion.getIdSecond();
        String title = Intrinsics.stringPlus(this.context.getString(R.string.notification_pm_title), " 🔥");
        String content = this.context.getString(R.string.notification_pm_content);
        Intrinsics.checkNotNullExpressionValue(content, "context.getString(R.stri….notification_pm_content)");
        notificationHelper.showNotification(this.context, SplashActivity.class, id, "Wallpaper Hot", title, content, R.mipmap.lansatix_push_small, R.mipmap.lansatix_push_pm);
        EventLogger2.logEvent("/push/21:00", "show_ve");
    }

    private final void showTestNotify() {
        NotificationHelper notificationHelper = new NotificationHelper();
        int minutes = new Date().getMinutes();
        String title = new Date().getMinutes() + " 🔥";
        String content = this.context.getString(R.string.notification_pm_content);
        Intrinsics.checkNotNullExpressionValue(content, "context.getString(R.stri….notification_pm_content)");
        notificationHelper.showNotification(this.context, SplashActivity.class, minutes, "Wallpaper Hot", title, content, R.mipmap.lansatix_push_small, R.mipmap.lansatix_push_test);
    }

    /**
     * Returns success even when no notification was due.
     */
    public Result doWork() {
        checkNotification();
        Result result = Result.success();
        Intrinsics.checkNotNullExpressionValue(result, "success()");
        return result;
    }

    public final Context getContext() {
        return this.context;
    }
}
