/*
 * Holds the Application globally and starts app setup. initialize stores the Application, runs the
 * basic stats setup on the calling thread, and then hands InitTask to ThreadUtil; InitTask reads
 * the stored context.
 */
package app.util2;

import android.app.Application;

import app.config2.StatsInitializer;

import framework.base.utils.env.thread.ThreadUtil;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AppInitializer {

    public static Application mContext;

    public static final AppInitializer INSTANCE = new AppInitializer();

    public static final HashMap<String, Object> defaultParams = new HashMap<>();

    static {
        defaultParams.put("default_key", 1);
    }

    public static final Application getAppContext() {
        return mContext;
    }

    public final void initialize(Application context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Stored before InitTask is queued, because the task throws if getAppContext returns null.
        mContext = context;
        StatsInitializer.initBasicStats(mContext);
        ThreadUtil.execute(new InitTask());
    }
}
