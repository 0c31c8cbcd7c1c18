/*
 * A WorkManager job that, on every run, shows a money-themed notification built from string
 * resources with a fixed id from NotificationHelper, logs a show event and reports success. Unlike
 * the daily job, it keeps no stored state, so how often it appears depends entirely on how the
 * work is scheduled.
 */
package com.telvolor.wallpaper.widget;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.wallpaper.EventLogger2;
import app.notify.timer.NotificationHelper;

import com.telvolor.wallpaper.SplashActivity;
import com.telvolor.wallpaper.R;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationPushMoneyWorkManager extends Worker {

    private final Context context;

    public NotificationPushMoneyWorkManager(Context context, WorkerParameters params) {
        super(context, params);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        this.context = context;
    }

    public Result doWork() {
        NotificationHelper notificationHelper = new NotificationHelper();
        // The third id from NotificationHelper's companion, separate from the first and second ids
        // the daily job uses.
        int id = NotificationHelper.Companion.getID_THIRD();
        // The title is the resource string with decorative emoji appended.
        String title = Intrinsics.stringPlus(this.context.getString(R.string.lansatix_push_notification_money_title), " 🎉 🎊");
        String content = this.context.getString(R.string.lansatix_push_notification_money_content);
        Intrinsics.checkNotNullExpressionValue(content, "context.getString(R.stri…tification_money_content)");
        notificationHelper.showNotification(this.context, SplashActivity.class, id, "Wallpaper Money", title, content, R.mipmap.lansatix_push_small, R.mipmap.lansatix_push_money);
        EventLogger2.logEvent("/push/money", "show_ve");
        // Success is returned only after the event is logged, so an exception in either call ends
        // the run without a result.
        Result result = Result.success();
        Intrinsics.checkNotNullExpressionValue(result, "success()");
        return result;
    }

    public final Context getContext() {
        return this.context;
    }
}
