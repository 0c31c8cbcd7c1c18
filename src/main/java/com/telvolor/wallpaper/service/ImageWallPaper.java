/*
 * Serves a static image as a live wallpaper. Each engine decodes the file at the shared imagePath
 * when its surface is created, stretches it over the full screen size, and posts that single
 * frame. Each engine also registers a receiver for the "com.telvolor.wallpaper" action in onCreate
 * and unregisters the same instance in onDestroy. Nothing else here redraws, so a new path shows
 * only when a new surface is created.
 */
package com.telvolor.wallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import san.util.DisplayUtils;
import app.common.AppContext;

/**
 * 动态壁纸 - 图片
 */
public class ImageWallPaper extends WallpaperService {
    /**
     * Static, so every engine of this service shares one path: the image the app last applied
     * (WallpaperUtils sets it).
     */
    public static String imagePath;

    public static String getImagePath() {
        return imagePath;
    }

    @Override
    public Engine onCreateEngine() {
        // Each call returns a fresh engine, and all engines read the same static imagePath.
        return new ImageEngine();
    }

    public class ImageEngine extends Engine {
        public BroadcastReceiver changeReceiver;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // 注册一个动态壁纸动作发生后的接受器
            IntentFilter filter = new IntentFilter("com.telvolor.wallpaper");
            changeReceiver = new ImageChangeReceiver();
            // registerReceiver here is the enclosing service's method. The instance is kept in a
            // field so onDestroy can unregister exactly this receiver.
            registerReceiver(changeReceiver, filter);
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(changeReceiver);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // With no image applied yet there is nothing to draw, and no lock is taken.
            if (TextUtils.isEmpty(getImagePath())) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            // decodeFile yields null when the file is missing or cannot be decoded. In that case
            // nothing is drawn, but the canvas is still unlocked and posted below.
            Bitmap bitmap = BitmapFactory.decodeFile(getImagePath());
            // The destination is the screen size from DisplayUtils, not the surface's width and
            // height, and the aspect ratio is ignored. For example, a 1000x1000 image on a
            // 1080x2340 screen is stretched vertically to fill it.
            int w = DisplayUtils.getScreenWidth(AppContext.getContext());
            int h = DisplayUtils.getScreenHeight(AppContext.getContext());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new RectF(0, 0, w, h), null);
            }
            // This must follow every lockCanvas, whether or not anything was drawn, to post the
            // frame and release the surface lock.
            holder.unlockCanvasAndPost(canvas);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
        }

        public class ImageChangeReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getIntExtra("action", -1);
            }
        }
    }
}
