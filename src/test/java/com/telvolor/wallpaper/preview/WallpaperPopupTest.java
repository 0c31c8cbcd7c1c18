package com.telvolor.wallpaper.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.net.RetrofitManager;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel;
import com.telvolor.wallpaper.widget.dialog.WallpaperDialog;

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
import app.ad.dialog.AdManagerConfig;
import app.ad.dialog.VipExemptManager;
import app.config2.RemoteConfigController;
import app.lansatix.web.EarnTestEnv;
import standin.server.StandInServer;

/**
 * The random-wallpaper popup: the main screen shows the wallpaper its view model fetched,
 * and "Download" (after the popup's reward video) saves it into the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperPopupTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Same order as MineTabTest.startMainScreenEnv, but without the wait for the games-tab
        // flag.
        server = AdTestEnv.start(app);
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
        EarnTestEnv.initWorkManager(app);
        OkHttpManager.init();
        RetrofitManager.init(server.url());
        EarnTestEnv.registerVisitor(server);
    }

    @After
    public void tearDown() {
        // The offer message is static, so it is cleared here rather than left for the next test.
        LansatixActivityViewModel.Companion.setGarreRelMsg(null);
        VipExemptManager.setEnabled(false);
        server.stop();
        EarnTestEnv.resetWorkManager();
    }

    @Test
    public void theMainScreenShowsARandomWallpaperAndDownloadsIt() throws Exception {
        LansatixActivity main = Robolectric.buildActivity(LansatixActivity.class).setup().get();
        main.getMViewModel().getRandomWallpaper(1L); // label 1 holds images only
        // The dialog appears only after the fetch completes, so ShadowDialog's latest dialog is
        // polled until it is a WallpaperDialog.
        assertTrue(AdTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WallpaperDialog));
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView download = popup.findViewById(R.id.tv_download);
        assertEquals(main.getString(R.string.wallpaper_dialog_download), download.getText().toString());

        // Download is clicked only after the offer message has arrived, because the click is
        // expected to open that offer's dialog.
        assertTrue(AdTestEnv.waitFor(() -> LansatixActivityViewModel.Companion.getGarreRelMsg() != null));
        download.performClick();
        // The remove-ads offer the main screen fetched comes first; its video downloads the wallpaper.
        assertTrue(main.getGarreRelDialog().isShowing());
        main.getGarreRelDialog().findViewById(R.id.ad_dialog_variant).performClick();
        // The saved file is read back through WallpaperPreviewTest.savedImage, which returns null
        // until a gallery row with a readable file exists.
        assertTrue(AdTestEnv.waitFor(() -> WallpaperPreviewTest.savedImage(main) != null));
        // The popup closes only after the save, so its closing is polled for as well.
        assertTrue(AdTestEnv.waitFor(() -> !popup.isShowing()));
    }
}
