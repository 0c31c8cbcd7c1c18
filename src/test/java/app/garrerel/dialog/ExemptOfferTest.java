/*
 * Sets up remote config, the ad manager, WorkManager and the HTTP clients against a server from
 * AdTestEnv, installs a launchable partner package, and starts LansatixActivity so its view model
 * fetches the offer before a GarreRelDialog is built and shown. Each test clicks the sheet's
 * action, moves the recorded launch time back by the visit length and calls checkLaunchReturn. It
 * then checks the exemption flag, the queued VIP work and whether the sheet is still showing.
 * tearDown clears the static state these singletons keep, so the next test starts with no
 * exemption and no stored offer.
 */
package app.garrerel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.net.RetrofitManager;
import com.telvolor.common.base.BaseActivity;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel;
import com.telvolor.wallpaper.widget.NotificationVipWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.loader.BaseAdLoader;
import app.ad.AdTestEnv;
import app.ad.dialog.AdManager;
import app.ad.dialog.AdManagerConfig;
import app.ad.dialog.VipExemptManager;
import app.ad.listener.InterstitialAdListener;
import app.config2.RemoteConfigController;
import app.lansatix.web.EarnTestEnv;
import app.livedata.FlagHolder;
import standin.server.StandInServer;

/**
 * The "remove ads" offer sheet: the partner app opened from it and kept open longer than
 * "exempt_open_ad_app_time" (30 s on the stand-in) grants the VIP window, in which interstitials
 * stay away, and schedules the VIP notification; a shorter visit grants nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExemptOfferTest {

    private static final String PARTNER = "com.example.puzzlequest";

    private StandInServer server;
    private Application app;
    private GarreRelDialog sheet;
    private final List<String> ads = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdTestEnv.start(app);
        // All of this set-up must happen before LansatixActivity starts, because its start
        // requests the offer from the server.
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
        EarnTestEnv.initWorkManager(app);
        OkHttpManager.init();
        RetrofitManager.init(server.url());
        EarnTestEnv.registerVisitor(server);
        installPartner();

        // The main screen asks for the server's offer as it starts.
        BaseActivity activity = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        // Blocks until the view model's static offer is set, so the sheet is built only after the
        // offer has arrived.
        EarnTestEnv.waitFor("the offer", () -> LansatixActivityViewModel.Companion.getGarreRelMsg() != null);
        sheet = new GarreRelDialog(activity, 1, 3);
        sheet.tryShowAd();
    }

    @After
    public void tearDown() {
        // The exemption, last launch time and offer are static. Resetting them here keeps the next
        // test from starting exempt or with an old launch.
        VipExemptManager.setEnabled(false);
        VipExemptManager.Companion.getInstanceOrThrow().setExempt(false);
        GarreRelDialog.Companion.setLastLaunchTime(0);
        LansatixActivityViewModel.Companion.setGarreRelMsg(null);
        server.stop();
        EarnTestEnv.resetWorkManager();
    }

    /**
     * Installs the partner package and registers a launcher activity for it, so an ACTION_MAIN
     * launcher query for that package resolves and the sheet can start it.
     */
    private void installPartner() {
        PackageInfo info = new PackageInfo();
        info.packageName = PARTNER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PARTNER;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PARTNER;
        launcher.activityInfo.name = PARTNER + ".MainActivity";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PARTNER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
    }

    /** Opens the partner app from the sheet and comes back after the given seconds. */
    private void playPartnerFor(int seconds) {
        sheet.findViewById(R.id.ad_dialog_action).performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        // The launch intent may name the package directly or only through its component, so either
        // is accepted.
        assertEquals(PARTNER, launched.getPackage() != null ? launched.getPackage() : launched.getComponent().getPackageName());
        // Moves the launch time back instead of waiting, so checkLaunchReturn sees the given
        // number of seconds elapsed: 31 passes the 30 s threshold and 25 does not.
        GarreRelDialog.Companion.setLastLaunchTime(GarreRelDialog.Companion.getLastLaunchTime() - seconds * 1000L);
        sheet.checkLaunchReturn(); // what the preview screen does on coming back (refresh)
    }

    @Test
    public void playingThePartnerAppLongEnoughGrantsTheVipWindowWithoutInterstitials() throws Exception {
        playPartnerFor(31);

        assertTrue(VipExemptManager.isExempt());
        assertEquals(Boolean.TRUE, FlagHolder.INSTANCE.getFlag().getValue());
        assertFalse(sheet.isShowing());
        // getWorkInfosByTag returns a future; get waits for it, and exactly one VIP notification
        // job must be queued.
        List<WorkInfo> vipWork = WorkManager.getInstance(app).getWorkInfosByTag(NotificationVipWorkManager.class.getName()).get();
        assertEquals(1, vipWork.size());

        AdManager.getInstance().addAdListener("ad:wallpaper_p_popup", new InterstitialAdListener() {
            @Override
            public void onLoadFailed(String adUnitId, int code) {
                ads.add("failed");
            }

            @Override
            public void onLoaded(String adUnitId, BaseAdLoader adLoader) {
                ads.add("loaded");
            }
        });
        // Fifty rounds of main-looper idling with 20 ms pauses give about a second for an
        // interstitial callback to arrive, so an empty list means neither a load nor a failure was
        // reported.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("no interstitial in the VIP window", "[]", ads.toString());
    }

    @Test
    public void aShorterVisitGrantsNothingAndNeedsANewLaunch() {
        playPartnerFor(25);
        assertFalse(VipExemptManager.isExempt());
        // A short visit resets the launch time to 0, so calling checkLaunchReturn again cannot
        // count the visit; the sheet stays open and needs a new launch.
        assertEquals(0L, GarreRelDialog.Companion.getLastLaunchTime());
        assertTrue(sheet.isShowing());

        sheet.checkLaunchReturn();
        assertFalse(VipExemptManager.isExempt());
    }
}
