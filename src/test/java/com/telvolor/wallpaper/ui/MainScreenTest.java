/*
 * Drives LansatixActivity through Robolectric against a StandInServer started by
 * MineTabTest.startMainScreenEnv, so feed, offer and earn-page requests are answered locally.
 * setUp waits until the remote config's save limit reads 1, and grants storage, before any test
 * builds the activity. startWithOffer and openFirstWallpaper are shared steps that poll through
 * AdTestEnv.waitFor instead of assuming requests finish at once. tearDown resets static state that
 * would otherwise carry into the next test, then stops the server: the VipExemptManager flags, the
 * view model's GarreRel message and WorkManager.
 */
package com.telvolor.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.mine.MineTabTest;
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ad.AdTestEnv;
import app.ad.dialog.VipExemptManager;
import app.config2.RemoteConfigController;
import app.garrerel.dialog.GarreRelDialog;
import app.garrerel.dialog.MessageDialog;
import app.garrerel.dialog.SuccessDialog;
import app.lansatix.web.EarnTestEnv;
import app.lansatix.web.LansatixWebBridge;
import app.util.WallPaperSettings;
import lib.util.PreferenceStore;
import san.ai.AppPkgReceiver;
import standin.server.StandInServer;

/**
 * What the main screen starts: the remove-ads offer (shown on the preview once the free
 * saves are used), an exempt user's time left on the Mine tab, the feed's ad marks after a save,
 * and an installed package handed to the earn-money page and the offer sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainScreenTest {

    /**
     * Package the offer fetched at start must name: startWithOffer polls for it, the first test
     * expects its title on the limit dialog, and the install test installs it.
     */
    private static final String PARTNER = "com.example.puzzlequest";

    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = MineTabTest.startMainScreenEnv();
        // The stand-in's remote config: one free save a day.
        RemoteConfigController.fetchRemoteConfig();
        // Polled rather than read once, so no test builds the activity before the limit of 1 is in
        // place; the first test's second save depends on it, since one save uses the whole
        // allowance.
        assertTrue(AdTestEnv.waitFor(() -> RemoteConfigController.getInt("uv_max_save") == 1));
        // Saving a wallpaper writes to external storage; the permission is granted up front so the
        // download taps meet no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks the first start as done, so the activity opens as it does on later launches.
        WallPaperSettings.setFirstStart(false);
    }

    @After
    public void tearDown() {
        // VipExemptManager and the view model keep these values in statics that outlive the
        // activity; clearing them here keeps one test's exemption or message out of the next.
        VipExemptManager.setEnabled(false);
        VipExemptManager.Companion.getInstanceOrThrow().setExempt(false);
        LansatixActivityViewModel.Companion.setGarreRelMsg(null);
        server.stop();
        EarnTestEnv.resetWorkManager();
    }

    private LansatixActivity startWithOffer() {
        // setup() runs create, start, resume and visible, so the activity issues its start-up
        // requests here.
        LansatixActivity main = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        // The view model keeps the package of the offer it fetched in a static; polling for
        // PARTNER ties each test to the offer fetched at start, and the message names the step
        // that timed out.
        assertTrue("the offer is fetched", AdTestEnv.waitFor(() -> PARTNER.equals(LansatixActivityViewModel.Companion.getLastDADPackageNameExempt())));
        return main;
    }

    /** Taps the feed's first wallpaper and opens the preview it starts. */
    private WallpaperPreviewActivity openFirstWallpaper(LansatixActivity main, LansatixModel.Source[] tapped) {
        // A one-element array, because the lambda below cannot assign a local variable.
        LansatixPageFragment[] feed = new LansatixPageFragment[1];
        assertTrue(AdTestEnv.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a resumed page fragment with more than two adapter items counts, which
                // means its feed has loaded; if several match, the last one in the list wins.
                if (f instanceof LansatixPageFragment && f.isResumed() && ((LansatixPageFragment) f).getAdapter() != null
                        && ((LansatixPageFragment) f).getAdapter().getData().size() > 2) {
                    feed[0] = (LansatixPageFragment) f;
                }
            }
            return feed[0] != null;
        }));
        int position = 0;
        // Walks to the first item of type 0, the kind whose click starts the preview, and passes
        // over the other types; for data [type 1, type 0, ...] the tap lands on position 1.
        while (feed[0].getAdapter().getItem(position).getItemType() != 0) {
            position++;
        }
        // The caller gets the tapped Source through its array, so it can watch that same object's
        // ad flag change later.
        tapped[0] = feed[0].getAdapter().getItem(position);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // chosen item must be on screen.
        feed[0].getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records the intent the click sent without starting the activity; the preview
        // is built from that intent so it opens the tapped wallpaper.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void theOfferFetchedAtStartShowsOnTheSecondSaveAndTheFirstSaveMarksTheFeed() {
        LansatixActivity main = startWithOffer();
        LansatixModel.Source[] tapped = new LansatixModel.Source[1];
        WallpaperPreviewActivity preview = openFirstWallpaper(main, tapped);
        // The wallpaper starts with its ad mark set; the checks below show a save clearing it.
        assertTrue(tapped[0].getSwitchAdvert());

        // The first save uses the single free save.
        preview.findViewById(R.id.wallpaperDownload).performClick();
        // Polls the same Source object the feed adapter holds, so the mark is cleared in the
        // feed's own data.
        assertTrue("the saved wallpaper loses its ad mark in the feed", AdTestEnv.waitFor(() -> !tapped[0].getSwitchAdvert()));
        assertTrue(AdTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog));
        ShadowDialog.getLatestDialog().dismiss();

        // The second save is over the limit of 1, so the preview shows its GarreRel dialog, titled
        // with the offer fetched at start.
        preview.findViewById(R.id.wallpaperDownload).performClick();
        assertTrue(preview.garreRelDialog.isShowing());
        assertEquals("Puzzle Quest", ((TextView) preview.garreRelDialog.findViewById(R.id.ad_dialog_title)).getText().toString());
    }

    @Test
    public void anExemptUserSeesTheTimeLeftOnTheMineTabAndIsAskedToAllowNotifications() {
        // The reward task granted the 7-day window four and a half days ago.
        long granted = System.currentTimeMillis() - 108 * 3600_000L;
        // The grant time goes under this store and key as a string of epoch milliseconds, which
        // the activity reads on start.
        new PreferenceStore(app, "lansatixSettings").putString("lansatix_exempt_ad_key", String.valueOf(granted));
        // With notifications off, start-up asks the user to allow them; that request is the
        // MessageDialog checked below.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);

        LansatixActivity main = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        // Taken right after setup, before the tab click can open another dialog.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MessageDialog && ask.isShowing());
        // llBtMe switches to the Mine tab, whose fragment is then found by TAG_MINE.
        main.findViewById(R.id.llBtMe).performClick();
        // requireView throws if the Mine fragment has no view, so the test fails at this line.
        TextView left = main.getSupportFragmentManager().findFragmentByTag(LansatixActivity.TAG_MINE).requireView().findViewById(R.id.m0);
        // Worked: the window is 7 × 24 = 168 hours and 108 have passed, which leaves 60 hours, or
        // 2.5 days; the label shows 2, so a part day is dropped.
        assertEquals("No ads: 2 days left", left.getText().toString());

        ((MessageDialog) ask).confirmButton.performClick();
        // The confirm button opens the system's per-app notification settings; the action is
        // compared as its literal string.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void anInstallCompletesThePagesInstallTaskAndMovesTheOfferSheetToOpen() throws Exception {
        LansatixActivity main = startWithOffer();
        // Opens the earn-money page, whose web bridge the rest of the test drives.
        main.findViewById(R.id.llBtScoreWall).performClick();
        LansatixWebBridge bridge = LansatixWebBridge.getInstance();
        // Asks the server for the page's home data and takes the first task, the install task, as
        // the page would receive it.
        JsonObject install = EarnTestEnv.h5(server, "home", null).getAsJsonObject("data").getAsJsonArray("tasks").get(0).getAsJsonObject();
        // Starts that task through the bridge, as the page's script would.
        bridge.rewardActionOperate(install.toString());
        // The sheet is built directly and shown before the install, so the test can see its action
        // button change afterwards.
        GarreRelDialog sheet = new GarreRelDialog(main, 1, 1);
        sheet.tryShowAd();

        PackageInfo info = new PackageInfo();
        info.packageName = PARTNER;
        // Installed in the shadow package manager first, so the package is present when the
        // receiver runs.
        shadowOf(app.getPackageManager()).installPackage(info);
        // The system's broadcast to the manifest's receiver (Robolectric's manifest receivers
        // keep no data scheme, so a package: broadcast matches none of them).
        new AppPkgReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PARTNER)));

        // The bridge reports a finished task by loading this javascript: URL into its WebView,
        // with the task JSON as the quoted argument.
        String prefix = "javascript:rewardActionHandleSuccess('";
        assertTrue(AdTestEnv.waitFor(() -> String.valueOf(shadowOf(bridge.webView).getLastLoadedUrl()).startsWith(prefix)));
        String js = shadowOf(bridge.webView).getLastLoadedUrl();
        // Cuts the prefix and the last two characters, the closing quote and parenthesis:
        // "javascript:rewardActionHandleSuccess('{...}')" leaves "{...}".
        JsonObject done = JsonParser.parseString(js.substring(prefix.length(), js.length() - 2)).getAsJsonObject();
        assertEquals("7001", done.get("activeActionTaskId").getAsString());
        // Sending the finished task back as a task request must credit 200 coins, which shows the
        // server accepted the completion.
        assertEquals(200, EarnTestEnv.h5(server, "task", done.toString()).getAsJsonObject("data").get("coins").getAsInt());

        // The open label on the sheet and state 3 in lansatixSettings both show that the sheet
        // moved on; because the read defaults to 1, the check fails when the state was never
        // written.
        assertEquals(main.getString(com.example.framework_login.R.string.exempt_dialog_open),
                ((TextView) sheet.findViewById(R.id.ad_dialog_action)).getText().toString());
        assertEquals(3, new PreferenceStore(app, "lansatixSettings").getInt("last_adaapp_state", 1));
    }
}
