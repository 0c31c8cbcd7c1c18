/*
 * A WorkManager job that shows one notification per run, using title and content strings from the
 * login framework's resources and the fourth NotificationHelper id, then reports success. Unlike
 * the other notification jobs, it logs no event.
 */
package com.telvolor.wallpaper.widget;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.notify.timer.NotificationHelper;

import com.example.framework_login.R;
import com.telvolor.wallpaper.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationVipWorkManager extends Worker {

    private final Context context;

    public NotificationVipWorkManager(Context context, WorkerParameters params) {
        super(context, params);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        this.context = context;
    }

    public Result doWork() {
        NotificationHelper notificationHelper = new NotificationHelper();
        Context context = this.context;
        // The fourth id, separate from the ids the daily and money jobs pass.
        int id = NotificationHelper.Companion.getID_FOURTH();
        // Both strings resolve through com.example.framework_login.R, not this app's R class.
        String tilte = this.context.getString(R.string.exempt_push_title);
        String content = this.context.getString(R.string.exempt_push_content);
        notificationHelper.showNotification(context, SplashActivity.class, id, "Wallpaper Vip", tilte, content, R.mipmap.lansatix_push_small, R.mipmap.ic_launcher);
        Result result = Result.success();
        Intrinsics.checkNotNullExpressionValue(result, "success()");
        return result;
    }

    public final Context getContext() {
        return this.context;
    }
}
