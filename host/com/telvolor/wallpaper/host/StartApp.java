/*
 * Runs the whole app inside Robolectric as one JUnit test, from process start through several
 * screens, and leaves PNG snapshots behind. start() fixes the order: the StandInServer's URL goes
 * into two preference files and the connectivity state is set before
 * RuntimeEnvironment.getApplication() first creates the application, then signing and providers
 * are installed, and each walk method clicks through one area of the app. Every walk relies on
 * waitForStart to drain started intents and build the next activity from the real intent, and on
 * idle to advance the paused main looper while giving background threads real time. saveScreen and
 * the popup capture both write into the SCREENS folder.
 */
package com.telvolor.wallpaper.host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.telvolor.wallpaper.SplashActivity;
import com.telvolor.wallpaper.ui.LansatixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import standin.server.StandInServer;

/**
 * The start command: runs the app with Robolectric as its Android host. It starts the stand-in
 * server, points the app's own host settings at it, reports the device online, lets Robolectric
 * create ZeusApplication from the manifest, launches SplashActivity, grants the permissions it
 * asks for, runs the main looper until the splash starts LansatixActivity, shows that, and saves
 * a PNG of each screen to target/screens/.
 *
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Names the data folder that sharedPrefs writes into, so it has to match the package whose
     * preferences the app reads.
     */
    private static final String PACKAGE = "com.telvolor.wallpaper";
    /** How long the splash may take to hand over (its ad waits at most a few seconds). */
    private static final long START_TIMEOUT_MS = 60_000;
    /**
     * A relative path, so files land under the working directory; saveScreen creates it on first
     * use, while the popup capture in walkPreviewAndPopup writes straight into it and depends on
     * an earlier saveScreen having made it.
     */
    private static final File SCREENS = new File("target/screens");
    /** The certificate the package is installed with (a debug signing key of the host). */
    private static final String SIGNING_CERT =
            "MIIBhzCCAS2gAwIBAgIUB6nsiSH2B88Ty93hSMfplp7Yw8EwCgYIKoZIzj0EAwIwGDEWMBQGA1UEAwwNQW5kcm9p"
            + "ZCBEZWJ1ZzAgFw0yNjEyMTUwNjU3MTBaGA8yMTI2MTEyMTA2NTcxMFowGDEWMBQGA1UEAwwNQW5kcm9pZCBEZWJ1"
            + "ZzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABFDMftCTDUlfhRGIx6Wsw+vQ6eefEdC/kXbFedW9kTf9elryAW3S"
            + "lXk3Ca956tlvLwHfiSIY/ZO8sxuQjUSwJpCjUzBRMB0GA1UdDgQWBBTpyOSgPcmMSOeqsK76SiZ0ta4A3zAfBgNV"
            + "HSMEGDAWgBTpyOSgPcmMSOeqsK76SiZ0ta4A3zAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIBaE"
            + "Bc2CnQ8l61TLPIVDC3YIYhfYBSAFZCY+GWQDT2oaAiEAt7M6/sUY8fEdUUHPyr9c0NHVz0vMOyKs0NnRLEnyHrc=";

    /**
     * One test runs the whole session; any exception fails it, and the server is still stopped in
     * the finally block.
     */
    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            System.out.println("StartApp: stand-in server at " + server.url());
            // Both preference files must exist before the application does, since
            // RuntimeEnvironment.getApplication() below is the first use that creates it.
            pointHostSettingAt(server.url());
            pointAdConfigHostAt(server.url());
            // Also set before the application exists, so the app sees internet from its first
            // check.
            reportOnline();

            // The first use of the application makes Robolectric create ZeusApplication.
            Application app = RuntimeEnvironment.getApplication();
            // Logs which Application class the manifest produced.
            System.out.println("StartApp: application " + app.getClass().getName());
            // Android names the default process after the package (Robolectric leaves it unset), so
            // the app's WorkManager runs its work in this process.
            app.getApplicationInfo().processName = app.getPackageName();
            // Runs before any activity starts, so code that reads the package signatures at
            // startup already sees the certificate.
            installSigned(app);
            // Comes after processName is set, because these providers start WorkManager, which the
            // line above prepares for.
            installProviders(app);

            // setup() drives create, start, post-create, resume and visible, so the splash has
            // made its permission request by the time grantRequestedPermissions looks for it.
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // Delivers the grant right away, so the splash can go on as if the user had accepted.
            grantRequestedPermissions(splash.get());
            idle(1500); // the splash asks for its ad 500 ms in and shows it for 3 s
            // After 1500 ms the ad requested at 500 ms is on screen with about two of its three
            // seconds left, so this snapshot catches it.
            saveScreen(splash.get(), "1-splash");

            // waitForStart returns null on timeout, so the assertion turns a splash that never
            // hands over into a failure after 60 s.
            Intent main = waitForStart(app, LansatixActivity.class);
            assertNotNull("the splash should start LansatixActivity", main);
            // getComponent() cannot be null here, because waitForStart only returns intents whose
            // component matched; an absent lansatix_page prints 0.
            System.out.println("StartApp: splash started " + main.getComponent().getClassName()
                    + " with lansatix_page=" + main.getIntExtra("lansatix_page", 0));

            // Building from the started intent rather than a fresh one passes the splash's extras,
            // such as lansatix_page, on to LansatixActivity.
            ActivityController<LansatixActivity> lansatix = Robolectric.buildActivity(LansatixActivity.class, main).setup();
            // Gives the first tab 3 s of looper time to load before the 2-main snapshot.
            idle(3000);
            saveScreen(lansatix.get(), "2-main");
            // The walks share one LansatixActivity and run in this order: walkFeed needs the feed
            // tab as start left it, walkPreviewAndPopup reuses the feed's list, walkMineAndGames
            // changes tabs, and walkLogin reselects the Mine tab itself. Reordering changes which
            // tab each walk starts from.
            walkFeed(lansatix.get());
            walkPreviewAndPopup(app, lansatix.get());
            walkMineAndGames(app, lansatix.get());
            walkLogin(app, lansatix.get());
            lansatix.pause().stop().destroy();
            // The splash may already have ended itself when it handed over, so it is only torn
            // down if still alive.
            if (!splash.get().isDestroyed()) {
                splash.pause().stop().destroy();
            }
        } finally {
            // Stopped in finally so the server never outlives a failed run.
            server.stop();
        }
    }

    /**
     * The wallpaper feed tab (W1): waits for its first page of the server's wallpapers and saves
     * it (3-feed), then scrolls to the end so that it pages on, and saves that (3-feed-more).
     */
    private static void walkFeed(LansatixActivity activity) throws Exception {
        // Stays null until a resumed LansatixPageFragment with at least one row appears.
        com.telvolor.wallpaper.ui.LansatixPageFragment feed = null;
        // idle(100) sits in the update part, so the first scan runs before any idling. The
        // deadline is wall clock while idle advances looper time: each idle(100) sleeps about 20
        // ms, so 20 s allow roughly 1000 rounds, about 100 s of looper time.
        for (long end = System.currentTimeMillis() + 20_000; feed == null && System.currentTimeMillis() < end; idle(100)) {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // isResumed picks the visible page when several are attached; if more than one
                // qualifies, the last one wins.
                if (f instanceof com.telvolor.wallpaper.ui.LansatixPageFragment && f.isResumed()
                        && !((com.telvolor.wallpaper.ui.LansatixPageFragment) f).getAdapter().getData().isEmpty()) {
                    feed = (com.telvolor.wallpaper.ui.LansatixPageFragment) f;
                }
            }
        }
        // With no rows, 3-feed is still saved so the file exists, and the paging part is skipped.
        if (feed == null) {
            System.out.println("StartApp: the feed showed no wallpapers");
            saveScreen(activity, "3-feed");
            return;
        }
        // Extra looper time for the rows' images before the snapshot.
        idle(1500);
        saveScreen(activity, "3-feed");
        // Row count before paging; the loop below stops as soon as the adapter's size differs from
        // it.
        int shown = feed.getAdapter().getData().size();
        // Scrolls 5000 px every 200 ms of looper time for up to 10 s wall clock. If the list never
        // grows, the log shows equal counts, for example 20 -> 20.
        for (long end = System.currentTimeMillis() + 10_000; feed.getAdapter().getData().size() == shown
                && System.currentTimeMillis() < end; idle(200)) {
            feed.getRecyclerView().scrollBy(0, 5000);
        }
        idle(1500);
        System.out.println("StartApp: feed rows " + shown + " -> " + feed.getAdapter().getData().size());
        saveScreen(activity, "3-feed-more");
    }

    /**
     * The preview (W2): taps the feed's first wallpaper as a user does and shows the preview it
     * starts (4-preview); then asks the main screen's view model for a random wallpaper, which the
     * main screen shows in its popup (4-dialog).
     */
    private static void walkPreviewAndPopup(Application app, LansatixActivity activity) throws Exception {
        // Stays null when no feed page is resumed; that skips the preview part, but the popup part
        // below still runs.
        androidx.recyclerview.widget.RecyclerView list = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.telvolor.wallpaper.ui.LansatixPageFragment && f.isResumed()) {
                list = ((com.telvolor.wallpaper.ui.LansatixPageFragment) f).getRecyclerView();
            }
        }
        if (list != null) {
            // The host device is on Wi-Fi with internet, as the feed's tap checks before opening.
            android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
            // A new capabilities object starts empty, so both the internet capability and the
            // Wi-Fi transport have to be added.
            android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
            // Applies the capabilities to the active network through the application's own
            // ConnectivityManager.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
            // Returns to the top after walkFeed scrolled to the end, so the first attached
            // children are the first rows.
            list.scrollToPosition(0);
            // Lets the list lay out again before its children are read.
            idle(500);
            // Only attached children are checked. The first whose data is a Source with item type
            // 0 is tapped, and other rows are passed over.
            for (int i = 0; i < list.getChildCount(); i++) {
                // Assumes every child's holder is a BaseRecyclerViewHolder; getData gives the
                // model bound to that row.
                Object item = ((com.talnero.base.holder.BaseRecyclerViewHolder<?>) list.getChildViewHolder(list.getChildAt(i))).getData();
                if (item instanceof com.telvolor.wallpaper.data.model.LansatixModel.Source
                        && ((com.telvolor.wallpaper.data.model.LansatixModel.Source) item).getItemType() == 0) {
                    // performClick runs the row's own listener, so the preview is started through
                    // the app's own tap handling.
                    list.getChildAt(i).performClick();
                    break;
                }
            }
            // If no row matched or the tap started nothing, this waits the full 60 s, returns
            // null, and the preview snapshot is skipped.
            Intent open = waitForStart(app, com.telvolor.wallpaper.ui.WallpaperPreviewActivity.class);
            if (open != null) {
                ActivityController<com.telvolor.wallpaper.ui.WallpaperPreviewActivity> preview =
                        Robolectric.buildActivity(com.telvolor.wallpaper.ui.WallpaperPreviewActivity.class, open).setup();
                idle(2000);
                saveScreen(preview.get(), "4-preview");
                preview.pause().stop().destroy();
            }
        }
        // Calls the view model directly with 0L; the wait below then expects the main screen to
        // react by showing a WallpaperDialog.
        activity.getMViewModel().getRandomWallpaper(0L);
        // No update clause: the body idles 100 ms of looper time per round until the latest dialog
        // is a WallpaperDialog or 10 s of wall clock pass.
        for (long end = System.currentTimeMillis() + 10_000; !(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.telvolor.wallpaper.widget.dialog.WallpaperDialog) && System.currentTimeMillis() < end; ) {
            idle(100);
        }
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // If no popup came in time, 4-dialog.png is not written.
        if (popup instanceof com.telvolor.wallpaper.widget.dialog.WallpaperDialog) {
            idle(1500);
            // The dialog has its own window, which the activity's decor view does not draw, so the
            // screen and the card are composed by hand on one bitmap.
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            // An ARGB value with alpha byte 0x99 (153 of 255) lays a translucent black over the
            // drawn screen.
            canvas.drawColor(0x99000000);
            View card = popup.getWindow().getDecorView();
            // Centres the card. For example, a 600 px wide card on the 720 px wide screen is
            // shifted (720 - 600) / 2 = 60 px to the right.
            canvas.translate((root.getWidth() - card.getWidth()) / 2f, (root.getHeight() - card.getHeight()) / 2f);
            card.draw(canvas);
            // Does not create SCREENS; the earlier saveScreen calls have already made it.
            try (OutputStream out = new FileOutputStream(new File(SCREENS, "4-dialog.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("StartApp: saved 4-dialog.png");
            // Dismissed so the popup does not stay over the screens the next walk saves.
            popup.dismiss();
        }
    }

    /**
     * The Mine tab, About and its debug settings, the Games tab, a game's page, and the profile
     * with its name edit (M7): 5-mine, 6-about, 6-settings (after ten taps on the version), 7-games,
     * 7-game (the first game's page), 7-games-played (its tile now under "My Games"), 8-profile,
     * 8-name. Nothing in the app starts ProfileActivity; it is started here as a tester would.
     */
    private static void walkMineAndGames(Application app, LansatixActivity activity) throws Exception {
        // Selects the Mine tab before its snapshot.
        activity.findViewById(com.telvolor.wallpaper.R.id.llBtMe).performClick();
        idle(500);
        saveScreen(activity, "5-mine");
        // This click is expected to start AboutActivity, whose intent the next statement waits
        // for.
        activity.findViewById(com.telvolor.wallpaper.R.id.C).performClick();
        ActivityController<com.telvolor.wallpaper.ui.AboutActivity> about = Robolectric.buildActivity(
                com.telvolor.wallpaper.ui.AboutActivity.class, waitForStart(app, com.telvolor.wallpaper.ui.AboutActivity.class)).setup();
        idle(300);
        saveScreen(about.get(), "6-about");
        // Ten taps in a row with no idling between them; the settings page is expected after the
        // tenth.
        for (int i = 0; i < 10; i++) {
            about.get().findViewById(com.telvolor.wallpaper.R.id.tvVersion).performClick();
        }
        // The same class is the code page in walkLogin; that later wait still works because
        // waitForStart drains each start it sees.
        Class<com.example.framework_login.ui.CommonActivity> common = com.example.framework_login.ui.CommonActivity.class;
        ActivityController<com.example.framework_login.ui.CommonActivity> settings =
                Robolectric.buildActivity(common, waitForStart(app, common)).setup();
        idle(500);
        saveScreen(settings.get(), "6-settings");
        // Closed innermost first: settings, then About.
        settings.pause().stop().destroy();
        about.pause().stop().destroy();

        activity.findViewById(com.telvolor.wallpaper.R.id.llBtGames).performClick();
        // Assumes the tab click has already added a GameRequestListFragment under TAG_GAMES; the
        // loop below calls its adapter at once.
        com.telvolor.wallpaper.widget.gameshowlist.GameRequestListFragment games =
                (com.telvolor.wallpaper.widget.gameshowlist.GameRequestListFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(LansatixActivity.TAG_GAMES);
        // An empty-bodied loop: idle(100) in the update part runs until the list has rows or 20 s
        // of wall clock pass, and the snapshot is taken either way.
        for (long end = System.currentTimeMillis() + 20_000; games.getAdapter().getData().isEmpty()
                && System.currentTimeMillis() < end; idle(100)) {
        }
        idle(1500);
        saveScreen(activity, "7-games");
        // findViewById on the list returns the first attached cl_game view; with none, the game
        // page part is skipped.
        View tile = games.getRecyclerView().findViewById(com.telvolor.wallpaper.R.id.cl_game);
        if (tile != null) {
            tile.performClick();
            Class<com.telvolor.wallpaper.ui.GamesBrowserActivity> page = com.telvolor.wallpaper.ui.GamesBrowserActivity.class;
            ActivityController<com.telvolor.wallpaper.ui.GamesBrowserActivity> game =
                    Robolectric.buildActivity(page, waitForStart(app, page)).setup();
            idle(500);
            saveScreen(game.get(), "7-game");
            game.pause().stop().destroy();
            // Gives the Games tab time to update after the page closes, before 7-games-played.
            idle(500);
            saveScreen(activity, "7-games-played");
        }

        // Built with a default intent, since no screen in the app starts it.
        ActivityController<com.telvolor.wallpaper.ui.ProfileActivity> profile =
                Robolectric.buildActivity(com.telvolor.wallpaper.ui.ProfileActivity.class).setup();
        // Saved straight after setup, with no idling.
        saveScreen(profile.get(), "8-profile");
        profile.get().findViewById(com.telvolor.wallpaper.R.id.ll_name).performClick();
        Class<com.telvolor.wallpaper.ui.ModifyNameActivity> name = com.telvolor.wallpaper.ui.ModifyNameActivity.class;
        ActivityController<com.telvolor.wallpaper.ui.ModifyNameActivity> edit =
                Robolectric.buildActivity(name, waitForStart(app, name)).setup();
        ((android.widget.EditText) edit.get().findViewById(com.telvolor.wallpaper.R.id.etInputName)).setText("Alex");
        // The text is set first so that 8-name shows a typed name.
        saveScreen(edit.get(), "8-name");
        edit.pause().stop().destroy();
        profile.pause().stop().destroy();
    }

    /**
     * Mine tab → Log in, as a new user: the number page (9-login), then after a number and
     * CONTINUE the code page (9-code).
     */
    private static void walkLogin(Application app, LansatixActivity activity) throws Exception {
        // Reselects the Mine tab, since walkMineAndGames left the Games tab selected.
        activity.findViewById(com.telvolor.wallpaper.R.id.llBtMe).performClick();
        idle(300);
        // This click is expected to start LoginActivity.
        activity.findViewById(com.telvolor.wallpaper.R.id.k0).performClick();
        Class<com.example.framework_login.LoginActivity> loginPage = com.example.framework_login.LoginActivity.class;
        ActivityController<com.example.framework_login.LoginActivity> login =
                Robolectric.buildActivity(loginPage, waitForStart(app, loginPage)).setup();
        idle(300);
        saveScreen(login.get(), "9-login");
        ((android.widget.EditText) login.get().findViewById(com.example.framework_login.R.id.phone_num_edit)).setText("81234567890");
        // Pressed after the number is filled in; it is expected to start CommonActivity as the
        // code page.
        login.get().findViewById(com.example.framework_login.R.id.continue_btn).performClick();
        Class<com.example.framework_login.ui.CommonActivity> codePage = com.example.framework_login.ui.CommonActivity.class;
        ActivityController<com.example.framework_login.ui.CommonActivity> code =
                Robolectric.buildActivity(codePage, waitForStart(app, codePage)).setup();
        idle(300);
        saveScreen(code.get(), "9-code");
        // Closed innermost first: the code page, then login.
        code.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    /**
     * Writes the app's debug host setting (HostConfig: test mode, host = the stand-in server) into
     * its settings file before the app starts, the way a tester sets it on a device.
     */
    public static void pointHostSettingAt(String url) throws IOException {
        // Both entries are string elements in SharedPreferences' XML map form; the url goes into
        // App_debugApiHost as given.
        String xml = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"App_isDebugHost\">3</string>\n"
                + "    <string name=\"App_debugApiHost\">" + url + "</string>\n"
                + "</map>\n";
        // Files.write replaces any earlier file, so each run starts from exactly these two
        // entries.
        Files.write(sharedPrefs().resolve("App_SettingSp.xml"), xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the ad SDK's config host (ConfigHost: the stand-in server's) into its settings file
     * before the app starts.
     */
    public static void pointAdConfigHostAt(String url) throws IOException {
        // The path is appended to the url: a server url U becomes U/ads/config.
        String adSettings = "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"config_host\">" + url + "/ads/config</string>\n</map>\n";
        // Also replaces any earlier file.
        Files.write(sharedPrefs().resolve("ad_settings.xml"), adSettings.getBytes(StandardCharsets.UTF_8));
    }

    /** The app's shared preferences folder (made if missing). */
    private static Path sharedPrefs() throws IOException {
        // Both preference files go into this one folder. createIfNotExists makes the data folder
        // and Files.createDirectories makes shared_prefs inside it, and neither fails if the
        // folder is already there.
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        return prefs;
    }

    /**
     * Reports the device online (Wi-Fi with internet) before the app starts, as a device's
     * connectivity service does; Robolectric's default network has no internet. (Its
     * connectivity state is one for all ConnectivityManagers, so one made here sets it.)
     */
    public static void reportOnline() {
        // Shadow.newInstanceOf makes a ConnectivityManager before any application exists; the
        // shared state described above is why setting it here counts.
        ConnectivityManager connectivity = Shadow.newInstanceOf(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Replaces the capabilities of the default active network with Wi-Fi plus internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Starts the content providers the manifest declares (AndroidX Startup, which starts
     * WorkManager; the file provider), as Android does when it starts the app's process.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders(Application app) throws Exception {
        // GET_PROVIDERS fills info.providers, and GET_META_DATA adds the providers' manifest
        // meta-data, which AndroidX Startup reads to find what to initialize.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        // providers is null when the manifest declares none, so there is nothing to start.
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            // Unchecked cast: every listed class is taken to extend ContentProvider, and a class
            // that cannot be found throws ClassNotFoundException out of the test.
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            // create(provider) hands each provider its manifest ProviderInfo and creates it, in
            // the order the package info lists them.
            Robolectric.buildContentProvider(type).create(provider);
        }
    }

    /**
     * Gives the installed package its signing certificate, as a device's package manager has it.
     */
    public static void installSigned(Application app) {
        // Edits the package's existing record in place rather than reinstalling, so it must run
        // before anything asks for signatures.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Replaces any signatures with the one certificate decoded from the Base64 constant.
        info.signatures = new Signature[]{new Signature(Base64.decode(SIGNING_CERT, Base64.DEFAULT))};
    }

    /**
     * Grants what the activity asked for and delivers the answer, as the system's dialog would.
     */
    private static void grantRequestedPermissions(Activity activity) {
        // Only the last request is answered; null means the activity asked for nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("StartApp: granting " + Arrays.toString(request.requestedPermissions));
        // Grants at the application level so permission checks agree with the result delivered
        // below.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED (0) per permission; two requested permissions give {0, 0}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Calls the callback directly with the request's own code, so the activity can match the
        // answer to its request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the main looper (and lets the app's background threads work) until an activity of that
     * class is started, or the time is up.
     */
    private static Intent waitForStart(Application app, Class<? extends Activity> target) throws InterruptedException {
        // Wall-clock deadline; each round advances 100 ms of looper time with about 20 ms of real
        // sleep.
        long end = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent started;
            // Drains the queue of started intents. Non-matching ones are logged and dropped, so a
            // later wait for them will not find them.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                // Compares class names; an intent without a component never matches.
                if (started.getComponent() != null && target.getName().equals(started.getComponent().getClassName())) {
                    return started;
                }
                System.out.println("StartApp: started " + started);
            }
        }
        // null on timeout; start() asserts on it, and the walks either skip a step or pass it to
        // buildActivity.
        return null;
    }

    /** Lets ms of main-looper time pass, giving background threads real time to answer. */
    public static void idle(long ms) throws InterruptedException {
        // Steps of 50 ms: idle(1500) makes 30 steps, 300 ms of real sleep and 1500 ms of looper
        // time. A ms that is not a multiple of 50 rounds up, so 120 gives 3 steps, 150 ms.
        for (long done = 0; done < ms; done += 50) {
            // The real sleep lets background threads post their results before the looper runs
            // them.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Renders an activity's decor view into SCREENS as name.png, laying the view out at display
     * size first if it has no size yet.
     */
    private static void saveScreen(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // A window that was never laid out has width or height 0, which createBitmap rejects. Here
        // it is sized to the display, 720x1280 px for the configured w360dp-h640dp at xhdpi.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Throws if SCREENS is neither a folder already nor can be made.
        if (!SCREENS.isDirectory() && !SCREENS.mkdirs()) {
            throw new IOException("cannot make " + SCREENS);
        }
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: saved " + file + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }
}
