package cn.zenbedex.android.device.info;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

/**
 * Only holds the two references; get() hands them to the collector on each call and keeps no
 * result of its own.
 */
public final class ActivityInfoProvider implements ConfigBundle {

    private final Context context;
    private final ActivityManager activityManager;

    private ActivityInfoProvider(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    public static ActivityInfoProvider create(Context context, ActivityManager activityManager) {
        return new ActivityInfoProvider(context, activityManager);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collect(context, activityManager);
    }

}
