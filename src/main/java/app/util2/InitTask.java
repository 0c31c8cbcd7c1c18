/*
 * Runs the stats SDK initialization with the Application stored by AppInitializer.initialize. If
 * initialize has not run, execute throws an uninitialized-property exception. callback ignores the
 * exception it receives.
 */
package app.util2;

import android.app.Application;

import app.config2.StatsInitializer;

import framework.base.utils.env.thread.ThreadUtil;

import kotlin.jvm.internal.Intrinsics;

public final class InitTask extends ThreadUtil.Task {

    @Override
    public void execute() {
        Application application = AppInitializer.getAppContext();
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        StatsInitializer.initSdk(application, "Lansatix");
    }

    @Override
    public void callback(Exception e) {}
}
