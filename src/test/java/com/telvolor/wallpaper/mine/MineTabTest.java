package com.telvolor.wallpaper.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.net.RetrofitManager;
import com.example.framework_login.ui.CommonActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvolor.common.config.HttpUrlConfiguration;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.ui.AboutActivity;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.ui.ModifyNameActivity;
import com.telvolor.wallpaper.ui.ProductSettingsFragment;
import com.telvolor.wallpaper.ui.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ad.AdTestEnv;
import app.ad.dialog.AdManagerConfig;
import app.config2.RemoteConfigController;
import app.host.HostConfig;
import app.lansatix.web.EarnTestEnv;
import lib.util.PreferenceStore;
import standin.server.StandInServer;

/**
 * The Mine tab, About and its hidden debug settings with HostConfig, the
 * name edit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineTabTest {

    /**
     * Created by startMainScreenEnv in setUp and stopped in tearDown.
     */
    private StandInServer server;

    /**
     * What the start sets up before the main screen: the server at the app's host setting, the
     * fetched cloud config, WorkManager, the gateway clients and a registered visitor.
     */
    public static StandInServer startMainScreenEnv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Comes first because every later step talks to the server returned here.
        StandInServer server = AdTestEnv.start(app);
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
        EarnTestEnv.initWorkManager(app);
        OkHttpManager.init();
        // The gateway client is pointed at this test's server, whose port can differ on each
        // start.
        RetrofitManager.init(server.url());
        // Registration needs the HTTP clients initialised just above.
        EarnTestEnv.registerVisitor(server);
        // The games-tab flag turning true is the sign that the fetch started above has been
        // applied, so a main screen built afterwards shows the Games tab.
        AdTestEnv.waitFor(() -> FirebaseRemoteConfig.getInstance().getBoolean("lansatix_game_tab_control"));
        return server;
    }

    /** The activity of that class the app started last since the previous call, or null. */
    public static Intent started(Class<?> target) {
        Intent intent;
        // Each getNextStartedActivity call removes the intent it returns. Intents for other
        // classes met on the way are therefore discarded, and the earliest matching intent still
        // queued is the one returned.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, never match.
            if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // An empty queue gives null, so a second call for the same class finds nothing unless
        // another start happened.
        return null;
    }

    @Before
    public void setUp() throws Exception {
        server = startMainScreenEnv();
    }

    @After
    public void tearDown() {
        server.stop();
        EarnTestEnv.resetWorkManager();
    }

    @Test
    public void mineTabShowsTheVisitorAndOpensAbout() {
        LansatixActivity main = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        main.findViewById(R.id.llBtMe).performClick();
        // The tab switch is posted to the main looper; an always-true waitFor gives it one pass
        // before the views are read.
        AdTestEnv.waitFor(() -> true);

        assertEquals(View.VISIBLE, main.findViewById(R.id.flMine).getVisibility());
        View mine = main.getSupportFragmentManager().findFragmentByTag(LansatixActivity.TAG_MINE).requireView();
        assertEquals(main.getString(R.string.not_logged_in), ((TextView) mine.findViewById(R.id.l0)).getText().toString());
        assertEquals("the visitor is offered the login", View.VISIBLE, mine.findViewById(R.id.k0).getVisibility());
        mine.findViewById(R.id.C).performClick();
        // The click's only checked effect is that it started AboutActivity.
        assertNotNull(started(AboutActivity.class));
    }

    @Test
    public void tenTapsOnTheVersionOpenTheDebugSettingsWhoseHostHostConfigThenReturns() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View version = about.findViewById(R.id.tvVersion);
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        // started empties the queue here, so the lookup after the tenth tap sees only that tap's
        // start.
        assertNull("nine taps open nothing", started(CommonActivity.class));
        version.performClick();
        // Built from the intent the tenth tap started, so the settings screen opens with the
        // extras the app chose.
        CommonActivity settings = Robolectric.buildActivity(CommonActivity.class, started(CommonActivity.class)).setup().get();

        // debugHostUrl is a static shared by all tests, so it is saved here and put back in
        // finally even when the assertion fails.
        String saved = HostConfig.debugHostUrl;
        try {
            ((EditText) settings.findViewById(R.id.input_debug_host_url)).setText(" " + server.url() + "/h5/ ");
            settings.findViewById(R.id.tv_url_confirm).performClick();
            // The field held spaces on both sides but the result has none: confirming trims the
            // entry before HostConfig returns it as the inspire URL.
            assertEquals(server.url() + "/h5/", HostConfig.getInspireUrl());
        } finally {
            HostConfig.debugHostUrl = saved;
        }
    }

    /** Test mode (3, as set) beats any environment; a mode button takes effect only in a new process. */
    @Test
    public void testModeHostsWinAndAModeButtonWaitsForARestart() {
        HttpUrlConfiguration saved = HostConfig.environment;
        try {
            // Every HttpUrlConfiguration value yields the same server-based hosts and app code, so
            // the mode set by the environment overrides whichever environment is chosen.
            for (HttpUrlConfiguration environment : HttpUrlConfiguration.values()) {
                HostConfig.environment = environment;
                assertEquals(server.url() + "/external/", HostConfig.getApiBaseUrl());
                assertEquals(server.url(), HostConfig.getApiHost());
                assertEquals("2359", HostConfig.getAppCode());
            }
        } finally {
            // Restored in finally because the static environment is read by every later test.
            HostConfig.environment = saved;
        }
        Application app = RuntimeEnvironment.getApplication();
        // Built directly from CommonActivity.getIntent with a new ProductSettingsFragment and a
        // null third argument, instead of through the About taps.
        CommonActivity settings = Robolectric.buildActivity(CommonActivity.class,
                CommonActivity.getIntent(app, new ProductSettingsFragment(), null)).setup().get();
        settings.findViewById(R.id.is_debug_host_two).performClick();

        assertEquals("2", ((TextView) settings.findViewById(R.id.is_debug_host)).getText().toString());
        // The button both updates the label and writes 2 under App_isDebugHost in App_SettingSp.
        assertEquals(2, new PreferenceStore(app, "App_SettingSp").getInt("App_isDebugHost", 0));
        // The API base is still the server's, so the stored mode is not read again within this
        // process.
        assertEquals(server.url() + "/external/", HostConfig.getApiBaseUrl());
    }

    @Test
    public void theNameEditGreysSaveOnAnEmptyName() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.ll_name).performClick();
        // The editor is reached the way the app reaches it: by clicking the profile's name row and
        // building the activity from the intent that click started.
        ModifyNameActivity edit = Robolectric.buildActivity(ModifyNameActivity.class, started(ModifyNameActivity.class)).setup().get();
        EditText input = edit.findViewById(R.id.etInputName);
        TextView count = edit.findViewById(R.id.tvNameCount);
        TextView save = edit.findViewById(R.id.tvSave);

        input.setText("Alex");
        // The counter shows the length over a 36 limit: "Alex" gives "4 / 36", and Save is white.
        assertEquals("4 / 36", count.getText().toString());
        assertEquals(edit.getColor(R.color.white), save.getCurrentTextColor());
        edit.findViewById(R.id.ivClearName).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("0 / 36", count.getText().toString());
        // After the clear button empties the field, the counter reads "0 / 36" and Save turns
        // grey.
        assertEquals(edit.getColor(R.color.color_999999), save.getCurrentTextColor());
    }
}
