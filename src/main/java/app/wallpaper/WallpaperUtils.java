/*
 * Gathers helpers for the wallpaper screens: stats reports, dp conversion, full-screen window
 * flags, a click throttle, and an interstitial switch checked against the ad exemption. The main
 * path is downloadWallpaper. It runs download on a ThreadUtil worker, which streams the URL into a
 * ".part" file in the cache and posts onSuccess and progress to the main thread through a Handler.
 * For an image it then calls applyImage on the worker, and the task's callback applies a video or
 * reports onApplied or onFailed. The class shares a lazily made OkHttpClient and the time of the
 * last click.
 */
package app.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.telvolor.wallpaper.data.enumtype.WallpaperStatus;
import com.telvolor.wallpaper.data.enumtype.WallpaperType;
import com.telvolor.wallpaper.service.ImageWallPaper;
import com.telvolor.wallpaper.service.VideoWallPaperService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ad.dialog.VipExemptManager;
import app.ad.stats.PlayItStatusHelper;
import app.common.AppContext;
import app.config2.RemoteConfigController;
import framework.base.utils.env.thread.ThreadUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The wallpaper screens' helpers: stats events, dp sizes, full-screen windows, click throttling,
 * the interstitial switch, and downloading a wallpaper and applying it.
 */
public class WallpaperUtils {

    /** Clicks closer together than this are dropped. */
    private static final long CLICK_INTERVAL_MS = 500;

    /**
     * Holds the elapsed-realtime time of the last click that was allowed, or 0 when none has been.
     * It is read and written only inside the synchronized allowClick.
     */
    private static long lastClickTime;
    /**
     * Holds the plain OkHttpClient for wallpaper downloads. It is created lazily in client() and
     * shared by all downloads, and it carries none of the interceptors that NetworkSetup installs.
     */
    private static OkHttpClient client;

    /**
     * Told how a download-and-apply goes: onSuccess when the file starts to arrive, setProgress
     * (0-100) while it does, then onApplied with where it was set, or onFailed. Calls come on the
     * main thread.
     */
    public interface WallpaperApplyCallback {
        void onFailed();

        void onSuccess();

        /**
         * Receives the same status that was passed to downloadWallpaper, for videos as well as
         * images.
         */
        void onApplied(WallpaperStatus status);

        void setProgress(float progress);
    }

    /**
     * Reports an event (show_ve, click_ve, result_content, …) on a path, e.g.
     * sendStatEvent("click_ve", "/push/money").
     */
    public static void sendStatEvent(String event, String path) {
        // The report is built on the app context and sent at once. Each call builds a new report
        // with only the event and the path set.
        PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(AppContext.getContext());
        builder.setEvent(event);
        builder.setPveCur(path);
        builder.build().report();
    }

    public static int dpToPx(float dp) {
        Context context = AppContext.getContext();
        // Before AppContext is set, the system's display metrics are used. Example: 16 dp at a
        // density of 2.625 is 42.0, and Math.round gives 42 px.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * Hides the status bar; the window's content is laid out under it.
     */
    public static void setFullscreenFlags(Window window) {
        if (window == null) {
            return;
        }
        // The mask is FLAG_FULLSCREEN, so only that bit is set and the window's other flags stay
        // as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * false for a click that follows the last allowed one within half a second (a double tap).
     */
    public static synchronized boolean allowClick() {
        long now = SystemClock.elapsedRealtime();
        // The first click is always allowed because lastClickTime is still 0. A dropped click does
        // not move lastClickTime. Example: a click allowed at 1000 ms makes a click at 1300 ms
        // return false, and a click at 1550 ms is allowed again.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Interstitials show when the remote switch is on and the user is not ad-exempt.
     */
    public static boolean shouldShowInterstitial() {
        // The exemption is checked first, so an exempt user never causes a read of the remote
        // config.
        if (VipExemptManager.isExempt()) {
            return false;
        }
        return RemoteConfigController.getBoolean("wall_paper_insertad_is_open");
    }

    /**
     * Downloads url into the cache, then applies it: an image as the wallpaper of status (desktop,
     * lock screen or both), a video through the live wallpaper service (which may open the
     * system's chooser; that answers the activity with request code 2).
     */
    public static void downloadWallpaper(final Context context, final String url, final WallpaperApplyCallback callback,
                                         final WallpaperType type, final WallpaperStatus status) {
        // The download and the image step use the application context, so no activity is held by
        // the worker. The caller's context is kept only for the video step.
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadUtil.execute(new ThreadUtil.Task() {
            // execute sets this field and callback reads it. It stays null when download threw
            // before returning a file.
            private File file;

            @Override
            public void execute() throws Exception {
                // download throws on any failure. The image is applied here, on the worker,
                // because setStream reads the whole file.
                file = download(appContext, url, type, callback, main);
                if (type == WallpaperType.IMAGE) {
                    applyImage(appContext, file, status);
                }
            }

            @Override
            public void callback(Exception e) {
                // An exception from download or applyImage gives only onFailed, and onApplied is
                // not called.
                if (e != null || file == null) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                }
                // A video is handed to the live wallpaper service only after the file is complete,
                // using the caller's own context.
                if (type == WallpaperType.VIDEO) {
                    VideoWallPaperService.applyVideoPath(context, file.getAbsolutePath());
                }
                if (callback != null) {
                    callback.onApplied(status);
                }
            }
        });
    }

    /**
     * This is synchronized so that concurrent downloads create and share a single client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static File download(Context context, String url, WallpaperType type, final WallpaperApplyCallback callback,
                                 Handler main) throws IOException {
        // A missing URL fails before any directory or request is made.
        if (url == null || url.isEmpty()) {
            throw new IOException("no wallpaper url");
        }
        File dir = new File(context.getCacheDir(), "wallpaper");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        // The file name is the hex of the URL's hashCode plus ".mp4" for a video or ".img"
        // otherwise. The same URL always maps to the same file, so a second download replaces the
        // first.
        String name = Integer.toHexString(url.hashCode()) + (type == WallpaperType.VIDEO ? ".mp4" : ".img");
        File target = new File(dir, name);
        // Bytes go to a ".part" file and are renamed only after the stream has ended. A broken
        // download never leaves a partial file under the target name.
        File part = new File(dir, name + ".part");
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // onSuccess is posted once the response is a success with a body, before any byte is
            // read.
            post(main, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
            // contentLength is -1 when the server gives no length. Then total is not above 0, and
            // no progress is posted.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Example: 16,384 of 1,000,000 bytes gives 1. A new percent is posted only
                        // when it changes, so at most 101 progress calls are made.
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(main, new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.setProgress(percent);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
        // An earlier file with the same name is removed before the rename. If it cannot be
        // removed, the download fails.
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot move " + part);
        }
        return target;
    }

    private static void applyImage(Context context, File file, WallpaperStatus status) throws IOException {
        // The path is stored in ImageWallPaper's static field before the system wallpaper is set.
        ImageWallPaper.imagePath = file.getAbsolutePath();
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try (InputStream in = new FileInputStream(file)) {
            // Only API 24 and above can choose which wallpaper to set. Below that, setStream(in)
            // sets the system wallpaper whatever status says.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int which;
                // LOCK sets the lock screen and BOTH sets both. Any other status, null included,
                // sets the home screen. A null crop uses the whole image, and true allows the
                // wallpaper to be backed up.
                if (status == WallpaperStatus.LOCK) {
                    which = WallpaperManager.FLAG_LOCK;
                } else if (status == WallpaperStatus.BOTH) {
                    which = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
                } else {
                    which = WallpaperManager.FLAG_SYSTEM;
                }
                manager.setStream(in, null, true, which);
            } else {
                manager.setStream(in);
            }
        }
    }

    /**
     * Every callback call from the worker goes through the main-looper handler, so onSuccess and
     * setProgress run on the main thread.
     */
    private static void post(Handler main, Runnable runnable) {
        main.post(runnable);
    }
}
