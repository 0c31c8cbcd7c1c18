/*
 * Three independent checks of activity-level hooks. AppScreen and FrameworkScreen are minimal
 * subclasses of the two base activity classes, so Robolectric can build them. The first test reads
 * ActivityHolder after each screen is set up, and the second puts a recording callback on
 * ActivityCallbackHub's shared callback field and clears it in finally. The third installs a
 * package with a known version and asks DynamicApp.checkVersion about three cases.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import activity.callback.ActivityCallbackHub;
import activity.callback.ActivityLifecycleCallback;
import app.common.AppContext;
import app.dynamic.ActivityHolder;
import app.dynamic.DynamicApp;

/**
 * Activity tracking hooks (ActivityHelper.bind from the app's BaseActivity, the talnero
 * BaseActivity's callback hub) and the dynamic bundle's version check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityHooksTest {

    /**
     * The theme is set before super.onCreate so it is in force while the base class builds the
     * screen.
     */
    public static class AppScreen extends com.telvolor.common.base.BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Has no body; everything tested comes from the base class.
     */
    public static class FrameworkScreen extends com.talnero.base.activity.BaseActivity {
    }

    @Test
    public void resumedScreenBecomesTheCurrentActivity() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume, after which the screen is the current activity.
        AppScreen first = Robolectric.buildActivity(AppScreen.class).setup().get();
        assertSame(first, ActivityHolder.getCurrentActivity());

        // The first screen is never paused, so the holder follows whichever screen was set up
        // last.
        AppScreen second = Robolectric.buildActivity(AppScreen.class).setup().get();
        assertSame(second, ActivityHolder.getCurrentActivity());
    }

    @Test
    public void frameworkScreensPassTheirLifecycleToTheHubCallback() {
        final List<String> steps = new ArrayList<>();
        // A single field on the singleton: every framework screen in the sandbox reports to this
        // callback until finally clears it.
        ActivityCallbackHub.getInstance().callback = new ActivityLifecycleCallback() {
            public void onCreate(com.talnero.base.activity.BaseActivity a, Bundle b) { steps.add("create"); }
            public void onSaveInstanceState(com.talnero.base.activity.BaseActivity a, Bundle b) { }
            public void onStart(com.talnero.base.activity.BaseActivity a) { steps.add("start"); }
            // Hands the context back unchanged, so the screen keeps the sandbox's context.
            public Context attachBaseContext(Context context) { steps.add("attach"); return context; }
            // Returning true means the callback took BACK; the screen not finishing is asserted
            // below.
            public boolean onBackPressed(com.talnero.base.activity.BaseActivity a) { steps.add("back"); return true; }
            public boolean onPause(com.talnero.base.activity.BaseActivity a) { steps.add("pause"); return false; }
            public void onDestroy(com.talnero.base.activity.BaseActivity a) { steps.add("destroy"); }
            public void onActivityResult(com.talnero.base.activity.BaseActivity a, int r, int c, Intent d) { }
            public void onWindowFocusChanged(com.talnero.base.activity.BaseActivity a, boolean f) { }
        };
        try {
            ActivityController<FrameworkScreen> controller = Robolectric.buildActivity(FrameworkScreen.class).setup();
            controller.get().onBackPressed();
            // the callback took BACK: the screen stays
            assertEquals(false, controller.get().isFinishing());
            // The callback has no stop step, so the stop call records nothing.
            controller.pause().stop().destroy();
            // attach comes first because attachBaseContext runs before onCreate.
            assertEquals("[attach, create, start, back, pause, destroy]", steps.toString());
        } finally {
            // Cleared even when an assertion fails, so later framework screens don't write into
            // this list.
            ActivityCallbackHub.getInstance().callback = null;
        }
    }

    @Test
    public void bundleVersionCheckTellsMissingCurrentAndOlder() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bundle";
        // The installed version that the three checks below are compared with.
        info.versionCode = 20;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);

        // 0 when the package is absent, 1 when the installed version (20) equals the one asked
        // for, 2 when it is older (20 < 21).
        assertEquals(0, DynamicApp.checkVersion(context, "com.example.absent", 1));
        assertEquals(1, DynamicApp.checkVersion(context, "com.example.bundle", 20));
        assertEquals(2, DynamicApp.checkVersion(context, "com.example.bundle", 21));
    }
}
