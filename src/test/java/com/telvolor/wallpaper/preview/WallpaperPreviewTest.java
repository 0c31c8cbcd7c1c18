package com.telvolor.wallpaper.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.MediaStore;

import com.telvolor.wallpaper.R;
import com.telvolor.wallpaper.data.model.LansatixModel;
import com.telvolor.wallpaper.service.VideoWallPaperService;
import com.telvolor.wallpaper.ui.LansatixActivity;
import com.telvolor.wallpaper.ui.WallpaperPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.ad.AdTestEnv;
import app.ad.dialog.AdManagerConfig;
import app.config2.RemoteConfigController;
import app.livedata.CountHolder;
import app.util.WallPaperSettings;
import app.wallpaper.WallpaperPreviewHelper;
import app.wallpaper.net.WallpaperApi;
import standin.server.StandInServer;

/**
 * APP-8/9/10 the wallpaper preview, opened as a tap in the feed opens it (the shared list and the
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
        server = AdTestEnv.start(app);
        RemoteConfigController.fetchRemoteConfig();
        AdManagerConfig.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallPaperSettings.setFirstStart(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the preview of the label's first wallpaper, as LansatixPageFragment.onItemClick does. */
    static WallpaperPreviewActivity openPreview(String label) throws Exception {
        List<LansatixModel.Source> page = WallpaperApi.fetchWallpaperPage(1, 18, label, "app", 0).first;
        WallpaperPreviewHelper.sources = new ArrayList<>(page);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperPreviewActivity.class)
                .putExtra("wallpaper_label", label).putExtra("tabName", "Hot").putExtra("purePosition", 0);
        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return preview;
    }

    @Test
    public void setAnImageAppliesItToTheChosenScreen() throws Exception {
        WallpaperPreviewActivity preview = openPreview("1");
        preview.findViewById(R.id.wallpaperSet).performClick();
        preview.findViewById(R.id.set_image_lock).performClick();

        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertTrue(AdTestEnv.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null));
        assertNull("only the lock screen", shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void setAVideoHandsItToTheLiveWallpaperService() throws Exception {
        WallpaperPreviewActivity preview = openPreview("2");
        int sets = CountHolder.count.getValue();
        preview.findViewById(R.id.wallpaperSet).performClick();

        assertTrue(AdTestEnv.waitFor(() -> shadowOf(preview).peekNextStartedActivityForResult() != null));
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallPaperService.class.getName(), service.getClassName());
        byte[] video = Files.readAllBytes(Paths.get("stubs/standin/server/wallpaper/wave.mp4"));
        assertTrue(java.util.Arrays.equals(video, Files.readAllBytes(Paths.get(WallPaperSettings.getLiveVideoPath()))));

        // The user picks it in the system's chooser: the manifest's service is the live wallpaper.
        shadowOf(preview).receiveResult(chooser, -1, null);
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
        assertTrue(VideoWallPaperService.isLiveWallpaperActive(app));
        assertEquals(sets + 1, (int) CountHolder.count.getValue());
    }

    @Test
    public void saveWritesTheImageIntoMediaStore() throws Exception {
        LansatixActivity.Companion.setUvMaxSave(1);
        WallpaperPreviewActivity preview = openPreview("1");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        resolver.setNextDatabaseIdForInserts(7);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build(), written);

        preview.findViewById(R.id.wallpaperDownload).performClick();

        String image = WallpaperPreviewHelper.sources.get(0).getSrc().getOriginal().getUrl();
        byte[] expected = Files.readAllBytes(Paths.get("stubs/standin/server/wallpaper", image.substring(image.lastIndexOf('/') + 1)));
        AdTestEnv.waitFor(() -> written.size() == expected.length);
        System.out.println("W2DBG written=" + written.size() + " exp=" + expected.length + " inserts=" + resolver.getInsertStatements().size() + " uvMaxSave=" + LansatixActivity.Companion.getUvMaxSave() + " img=" + image);
        assertTrue(written.size() == expected.length);
        assertTrue(java.util.Arrays.equals(expected, written.toByteArray()));
        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }
}
