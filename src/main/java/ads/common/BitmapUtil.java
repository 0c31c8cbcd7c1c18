/*
 * Snapshots a view on the calling thread, then softens the copy on a TaskExecutor worker by
 * shrinking it to an eighth and scaling it back with filtering. Only the snapshot is handed to the
 * worker, and the result is posted back to the main looper.
 */
package ads.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.ads.Task2;
import app.ads.TaskExecutor;

/**
 * Bitmaps of views.
 */
public class BitmapUtil {

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Draws the view as it shows now and hands a softened copy (scaled down to an eighth and back)
     * to the callback on the main thread. Nothing is delivered for a view without size.
     */
    public static void getBitmapAsync(final View view, final BitmapCallback callback) {
        if (view == null || callback == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        // The view is drawn before handing off, on the caller's thread. The bitmap uses ARGB_8888
        // at full size, 4 bytes per pixel, so a 1080x1920 view takes 8,294,400 bytes.
        final Bitmap snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(snapshot));
        TaskExecutor.getInstance().submit(new Task2("Bitmap.Soften") {
            @Override
            public void execute() {
                // Math.max keeps at least one pixel: a 5-pixel-wide view gives 5/8 = 0, raised to
                // 1, because createScaledBitmap rejects a size of 0.
                int w = Math.max(1, snapshot.getWidth() / 8);
                int h = Math.max(1, snapshot.getHeight() / 8);
                Bitmap small = Bitmap.createScaledBitmap(snapshot, w, h, true);
                final Bitmap soft = Bitmap.createScaledBitmap(small, snapshot.getWidth(), snapshot.getHeight(), true);
                // The Handler is bound to the main looper, so onBitmap always runs on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> callback.onBitmap(soft));
            }
        });
    }
}
