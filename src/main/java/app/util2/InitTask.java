package app.util2;

import android.app.Application;

import app.config2.StatsInitializer;

import sdk.core.thread.ThreadUtil;

import m.r.c.i_2;

public final class InitTask extends ThreadUtil.Task {

    @Override
    public void execute() {
        Application application = AppInitializer.getAppContext();
        // If no context was stored before this runs, the task ends with an exception instead of
        // initialising the SDK.
        if (application == null) {
            i_2.u("mContext");
            throw null;
        }
        StatsInitializer.initSdk(application, "Lansatix");
    }

    @Override
    public void callback(Exception e) {}
}
