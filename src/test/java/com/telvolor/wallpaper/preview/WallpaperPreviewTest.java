package com.telvolor.wallpaper.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.provider.MediaStore;

import com.example.framework_login.net.OkHttpManager;
import com.example.framework_login.net.RetrofitManager;
import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.service.VideoWallPaperService;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.ui.WallpaperPreviewActivity;
import com.telvolor.wallpaper.ui.viewmodel.LansatixActivityViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.ad.AdTestEnv;
import app.ad.dialog.AdManagerConfig;
import app.config2.RemoteConfigController;
import app.ad.dialog.VipExemptManager;
import app.lansatix.web.EarnTestEnv;
import app.livedata.CountHolder;
import lib.util.PreferenceStore;
import app.util.WallPaperSettings;
import app.wallpaper.WallpaperPreviewHelper;
import app.wallpaper.net.WallpaperApi;
import standin.server.StandInServer;

/**
 * The wallpaper preview, opened as a tap in the feed opens it (the shared list and the
 * feed's extras): "set" applies an image through WallpaperManager to the chosen screen or hands a
 * video to the live wallpaper service; "save" writes the file into MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperPreviewTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LansatixActivityViewModel.Companion.setGarreRelMsg(null); // no remove-ads offer fetched yet
        server = AdTestEnv.start(app);
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
        // Granted up front so that saving does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Keeps every test on the path taken after the app's first start.
        WallPaperSettings.setFirstStart(false);
    }

    @After
    public void tearDown() {
        // Statics set during a test are cleared before the server goes, so no offer or exemption
        // carries into the next test.
        LansatixActivityViewModel.Companion.setGarreRelMsg(null);
        VipExemptManager.setEnabled(false);
        EarnTestEnv.resetWorkManager();
        server.stop();
    }

    /** Opens the preview of the label's first wallpaper, as LansatixPageFragment.onItemClick does. */
    static WallpaperPreviewActivity openPreview(String label) throws Exception {
        // Requests page 1 of 18 items for the label; only the pair's first element, the list of
        // sources, is used.
        List<LansatixModel.Source> page = WallpaperApi.fetchWallpaperPage(1, 18, label, "app", 0).first;
        // The preview reads its wallpapers from this static, so it must be filled before the
        // activity is built; the new list keeps the fetched one separate from the preview's
        // changes.
        WallpaperPreviewHelper.sources = new ArrayList<>(page);
        // Position 0 opens the first source, which is the one the save test compares against.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperPreviewActivity.class)
                .putExtra("wallpaper_label", label).putExtra("tabName", "Hot").putExtra("purePosition", 0);
        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
        // Drains the main looper so that posted layout and loading work has run before a test
        // presses anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return preview;
    }

    @Test
    public void setAnImageAppliesItToTheChosenScreen() throws Exception {
        WallpaperPreviewActivity preview = openPreview("1");
        preview.findViewById(R.id.wallpaperSet).performClick();
        // Choosing the lock screen must fill only the FLAG_LOCK bitmap and leave FLAG_SYSTEM
        // empty.
        preview.findViewById(R.id.set_image_lock).performClick();

        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertTrue(AdTestEnv.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null));
        assertNull("only the lock screen", shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void setAVideoHandsItToTheLiveWallpaperService() throws Exception {
        WallpaperPreviewActivity preview = openPreview("2");
        // Baseline of the shared set counter, so the later check is a difference of one no matter
        // what earlier tests did.
        int sets = CountHolder.count.getValue();
        preview.findViewById(R.id.wallpaperSet).performClick();

        // A video is not set directly; the app starts the system's live-wallpaper chooser for a
        // result, and that start is polled for.
        assertTrue(AdTestEnv.waitFor(() -> shadowOf(preview).peekNextStartedActivityForResult() != null));
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallPaperService.class.getName(), service.getClassName());
        byte[] video = Files.readAllBytes(Paths.get("stubs/standin/server/wallpaper/wave.mp4"));
        // The downloaded video must sit at the path WallPaperSettings keeps for the live
        // wallpaper, byte for byte equal to the server's wave.mp4.
        assertTrue(Arrays.equals(video, Files.readAllBytes(Paths.get(WallPaperSettings.getLiveVideoPath()))));

        // The user picks it in the system's chooser: the manifest's service is the live wallpaper.
        shadowOf(preview).receiveResult(chooser, -1, null);
        // A result code of -1 is Activity.RESULT_OK. Robolectric demands this permission before
        // setWallpaperComponent, which stands in for the system accepting the choice.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
        assertTrue(VideoWallPaperService.isLiveWallpaperActive(app));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once the service is active, idling the looper lets the app count exactly one more set.
        assertEquals(sets + 1, (int) CountHolder.count.getValue());

        // The wallpaper plays it; its surface goes, then the wallpaper is hidden.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WallPaperSettings.getLiveVideoPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // ShadowMediaPlayer prepares only sources it has media info for. The line above registers
        // the live video path with a 1000 ms length and no preparation delay, so the engine's
        // player prepares as soon as the looper idles.
        VideoWallPaperService.VideoEngine engine = (VideoWallPaperService.VideoEngine) Robolectric.setupService(VideoWallPaperService.class).onCreateEngine();
        // setupService creates the service and then its engine; the surface callbacks are driven
        // by hand, as the system would drive them.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(engine.prepared);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onVisibilityChanged(false);
    }

    @Test
    public void saveWritesTheImageIntoMediaStore() throws Exception {
        // The free-save counter is static, so it is set to one here and the click goes straight to
        // saving.
        LansatixActivity.Companion.setUvMaxSave(1);
        WallpaperPreviewActivity preview = openPreview("1");
        preview.findViewById(R.id.wallpaperDownload).performClick();

        String image = WallpaperPreviewHelper.sources.get(0).getSrc().getOriginal().getUrl();
        // The expected bytes come from the stub file named by the last path segment of the first
        // source's URL; for example, ".../img/a.jpg" reads "stubs/standin/server/wallpaper/a.jpg".
        byte[] expected = Files.readAllBytes(Paths.get("stubs/standin/server/wallpaper", image.substring(image.lastIndexOf('/') + 1)));
        // Waiting for the full length as well as the row keeps the comparison from reading a file
        // that is still being written.
        assertTrue(AdTestEnv.waitFor(() -> savedImage(preview) != null && savedImage(preview).length == expected.length));
        assertTrue(Arrays.equals(expected, savedImage(preview)));
    }

    @Test
    public void freeSetsAndSavesAreCountedPerDay() throws Exception {
        server.data("remoteconfig").getAsJsonObject("entries").addProperty("uv_max_set", "3");
        RemoteConfigController.fetchRemoteConfig();
        // The wait confirms the server's new limit of 3 is active before getReadADTimes uses it
        // below.
        assertTrue(AdTestEnv.waitFor(() -> RemoteConfigController.getInt("uv_max_set") == 3));
        // One free set and one free save: the download should use the save, and the broadcast
        // below should use the set.
        LansatixActivity.Companion.setUvMaxSet(1);
        LansatixActivity.Companion.setUvMaxSave(1);
        WallpaperPreviewActivity preview = openPreview("1");
        preview.findViewById(R.id.wallpaperDownload).performClick();
        preview.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED)); // the system's answer to a set
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("the free set is used", 0, LansatixActivity.Companion.getUvMaxSet());
        assertEquals("the free save is used", 0, LansatixActivity.Companion.getUvMaxSave());

        // Today's remainders come back on the next start; another day's give way to the limit.
        LansatixActivity.Companion.setUvMaxSet(9);
        // Putting 9 in the counter and then calling getReadADTimes shows the in-memory value is
        // replaced by today's stored remainder, 0, rather than kept.
        LansatixActivityViewModel model = new LansatixActivityViewModel(app);
        model.getReadADTimes();
        assertEquals(0, LansatixActivity.Companion.getUvMaxSet());
        // Stores a day of the month that is never today's: the 27th stores 28, the 28th stores 1
        // and the 31st stores 4.
        new PreferenceStore(app, "lansatixSettings").putInt(LansatixActivityViewModel.Companion.getSET_WALLPAPER_SHOW_AD_PER_DAY(), new Date().getDate() % 28 + 1);
        model.getReadADTimes();
        // Sets are reset to the configured 3 because the stored counts now belong to another day,
        // while the save remainder stays 0.
        assertEquals(3, LansatixActivity.Companion.getUvMaxSet());
        assertEquals(0, LansatixActivity.Companion.getUvMaxSave());
    }

    @Test
    public void exemptOfferShowsAfterTheStayTimeUpToTheDaysLimit() throws Exception {
        server.data("remoteconfig").getAsJsonObject("entries").addProperty("exempt_auto_wallpaper_after", "30");
        server.data("remoteconfig").getAsJsonObject("entries").addProperty("exempt_auto_wallpaper_day_times", "1");
        // The offer is set to appear 30 seconds into a preview, at most once a day; the wait
        // confirms that the refetched config is in force.
        RemoteConfigController.fetchRemoteConfig();
        assertTrue(AdTestEnv.waitFor(() -> RemoteConfigController.getInt("exempt_auto_wallpaper_day_times") == 1));
        // The offer the main screen fetches at start (for a registered visitor).
        EarnTestEnv.initWorkManager(app);
        OkHttpManager.init();
        RetrofitManager.init(server.url());
        EarnTestEnv.registerVisitor(server);
        Robolectric.buildActivity(LansatixActivity.class).setup();
        // The offer comes from the main screen's own fetch, so the main-screen pieces are started
        // and its activity built, and the test waits until the static offer is set.
        assertTrue(AdTestEnv.waitFor(() -> LansatixActivityViewModel.Companion.getGarreRelMsg() != null));

        WallpaperPreviewActivity preview = openPreview("1"); // its layout's frames take a few seconds
        // Twenty seconds stays under the configured 30, so no dialog exists yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull("not before the configured stay", preview.garreRelDialog);
        // Twelve more seconds reach 32, which is past the 30-second stay plus the few seconds the
        // layout takes, so the dialog shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(preview.garreRelDialog.isShowing());

        // Today's one automatic offer is used: neither this preview nor a new one shows it again.
        preview.garreRelDialog.dismiss();
        WallpaperPreviewActivity again = openPreview("1");
        // Sixty seconds covers the new preview's stay too; the day's single offer is already
        // spent, so neither preview shows it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(preview.garreRelDialog.isShowing());
        assertNull(again.garreRelDialog);
    }

    /** The bytes of the gallery's newest image (null: none), read from the file the store keeps. */
    static byte[] savedImage(Context context) {
        // Queries only the DATA column, the file path behind each row, with no filter or sort
        // order.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The last row returned counts as the newest. A null cursor, an empty table or,
            // through the catch below, an unreadable file all give null, so callers can poll until
            // the result is non-null.
            return cursor != null && cursor.moveToLast() ? Files.readAllBytes(Paths.get(cursor.getString(0))) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
