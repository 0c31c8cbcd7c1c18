/*
 * Plays a video file as a live wallpaper and gives the app static helpers to apply a path. The
 * path is stored through WallPaperSettings. applyVideoPath either broadcasts to a running engine
 * or asks the system to select this service. Each VideoEngine creates a MediaPlayer when its
 * surface appears, prepares it asynchronously, starts it in onPrepared, pauses and resumes it with
 * visibility, and releases it when the surface goes away. Broadcasts with action "action" carry
 * commands: 257 reloads the stored path, 258 mutes and 259 unmutes. The end of playback or a
 * playback error clears the wallpaper.
 */
package com.telvolor.wallpaper.service;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import app.util.WallPaperSettings;

/**
 * 动态壁纸服务——视频
 */
public class VideoWallPaperService extends WallpaperService {
    public final String getStoredVideoPath() {
        return WallPaperSettings.getLiveVideoPath();
    }

    /**
     * This static wrapper lets the engine's receiver read the stored path through the outer
     * service instance.
     */
    public static String getVideoPath(VideoWallPaperService wallPaperService) {
        return wallPaperService.getStoredVideoPath();
    }

    /**
     * The path is saved first, then code 257 is broadcast. Each registered engine then reloads the
     * path from storage, not from the intent. The "action" action matches the filter set up in
     * VideoEngine.onCreate.
     */
    public static void setVideoPath(Context context, String path) {
        saveVideoPath(context, path);
        Intent intent = new Intent();
        intent.setAction("action");
        intent.putExtra("broadcast_set_video_param", 257);
        context.sendBroadcast(intent);
    }

    public static void clearWallpaper(Context context) {
        // 清除当前壁纸
        try {
            WallpaperManager.getInstance(context).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a live wallpaper has WallpaperInfo; for a static wallpaper getWallpaperInfo returns
     * null, so this returns false. The service name is compared against a hard-coded fully
     * qualified string, which has to match this class's name.
     */
    public static boolean isLiveWallpaperActive(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        return wallpaperInfo != null
                && "com.telvolor.wallpaper.service.VideoWallPaperService".equals(wallpaperInfo.getServiceName());
    }

    public static void saveVideoPath(Context context, String path) {
        WallPaperSettings.setLiveVideoPath(path);
    }

    /**
     * Precondition: context must be an Activity, because it is cast in order to start the system
     * live-wallpaper picker with request code 2; any other Context throws ClassCastException. The
     * path is saved first so the engine created after the user confirms reads it when its surface
     * is created.
     */
    public static void requestLiveWallpaper(Context context, String path) {
        saveVideoPath(context, path);

        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallPaperService.class));
        ((Activity) context).startActivityForResult(intent, 2);
    }

    /**
     * If this service is already the active wallpaper, the running engine is told by broadcast to
     * reload. Otherwise the system picker opens, preselected on this component.
     */
    public static void applyVideoPath(Context context, String path) {
        if (isLiveWallpaperActive(context)) {
            setVideoPath(context, path);
        } else {
            requestLiveWallpaper(context, path);
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        public MediaPlayer player;
        public boolean prepared = false;
        public boolean looping;
        public boolean volumeOn;

        /**
         * Preference defaults are loop on and volume off, so playback is muted unless "volume" is
         * stored as true. These values are read once per engine.
         */
        public VideoEngine() {
            // 从偏好设置中读取是否循环播放、播放是否静音
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(VideoWallPaperService.this);
            looping = pref.getBoolean("loop", true);
            volumeOn = pref.getBoolean("volume", false);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // 注册一个动态壁纸动作发生后的接受器
            IntentFilter filter = new IntentFilter();
            filter.addAction("action");
            // commandReceiver is already set at this point, because field initialisers run during
            // construction, before onCreate. This calls the enclosing service's registerReceiver.
            registerReceiver(commandReceiver, filter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The unregister call is wrapped because unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            try {
                unregisterReceiver(commandReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The value is -1 when the extra is absent, which matches no case, so other
                // broadcasts with the same action do nothing.
                int param = intent.getIntExtra("broadcast_set_video_param", -1);
                switch (param) {
                    // 设置视频路径
                    case 257:
                        // The path is reloaded from storage, not from the intent. This has no
                        // effect before the surface exists, because prepareVideo needs a player.
                        prepareVideo(getVideoPath(VideoWallPaperService.this));
                        break;
                    // 关闭声音
                    case 258:
                        // The flag is stored so that a later prepareVideo keeps the choice, then
                        // it is applied to the current player, if there is one.
                        volumeOn = false;
                        applyVolume();
                        break;
                    // 打开声音
                    case 259:
                        volumeOn = true;
                        applyVolume();
                        break;
                }
            }
        };

        /**
         * Nothing happens when the path is empty or when no player exists yet; the player is
         * created in onSurfaceCreated. reset returns the player to the idle state, which
         * setDataSource requires after a previous video. prepared is cleared first so
         * onVisibilityChanged will not call start or pause while preparation is under way. Any
         * setup exception is printed, and the player then stays unprepared.
         */
        public final void prepareVideo(String path) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            if (player != null) {
                // 停止正在播放的媒体并开始播放新的媒体
                player.reset();
                prepared = false;
                try {
                    player.setOnPreparedListener(this);
                    player.setOnCompletionListener(this);
                    player.setOnErrorListener(this);
                    player.setLooping(looping);
                    // Video output goes to the wallpaper surface, which is why the player is
                    // created only after the surface exists.
                    player.setSurface(getSurfaceHolder().getSurface());
                    applyVolume();
                    player.setDataSource(path);
                    player.prepareAsync();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void applyVolume() {
            if (player != null) {
                // Both channels are set to either full volume (1.0) or silence (0.0); there is no
                // level in between.
                if (volumeOn) {
                    player.setVolume(1f, 1f);
                } else {
                    player.setVolume(0f, 0f);
                }
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starting is deferred to this callback because prepareAsync returns before the media
            // is ready.
            prepared = true;
            mp.start();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            // A new player is created for each surface; onSurfaceDestroyed releases it and sets
            // the field to null.
            player = new MediaPlayer();
            prepareVideo(getVideoPath(VideoWallPaperService.this));
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            // The player is stopped only if it is playing; release then frees it. Setting the
            // field to null makes later 257 broadcasts, and calls to applyVolume, do nothing until
            // the next surface is created.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
            prepared = false;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // prepared is false before onPrepared and after release, so visibility changes are
            // ignored then. Otherwise, becoming visible resumes playback and becoming hidden
            // pauses it.
            if (prepared) {
                if (visible) {
                    player.start();
                } else {
                    player.pause();
                }
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // 视频播放完毕
            clearWallpaper(getApplicationContext());
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // 视频播放出错
            clearWallpaper(getApplicationContext());
            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }
    }
}
