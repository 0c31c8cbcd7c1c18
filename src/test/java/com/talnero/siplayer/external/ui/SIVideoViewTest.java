/*
 * Plays a local file through SIVideoView with the "ijk" player type, on Robolectric's
 * ShadowMediaPlayer. A listener records every playback state and drives the loop itself. It calls
 * startPlayback when state 4 arrives and calls restartPlayback only on the first state 70. After 3
 * s of main-looper time the recorded sequence must be 3, 4, 40, 70, 40, 70, ending in state 70.
 */
package com.talnero.siplayer.external.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.talnero.siplayer.source.VideoSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.AppContext;
import app.media.player.control.adapter.PlayerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SIVideoViewTest {

    /** A wallpaper video as WallpaperPreviewHelper.playVideo sets it up, looped on completion. */
    @Test
    public void playsLocalVideoThroughIjkToPlayingAndCompletionAndAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        String path = "/data/local/tmp/wallpaper.mp4";
        // ShadowMediaPlayer needs media info registered for the path, or preparing it fails.
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));

        SIVideoView view = new SIVideoView(app);
        List<Integer> states = new ArrayList<>();
        view.setPlayerUIController(new EmptyPlayerUIController(app));
        view.addPlayerListener(new PlayerAdapter() {
            @Override
            public void onPlayStateChanged(int state) {
                states.add(state);
                if (state == 4) {
                    view.startPlayback();
                } else if (state == 70 && !states.subList(0, states.size() - 1).contains(70)) {
                    view.restartPlayback();
                }
            }
        });
        VideoSource source = new VideoSource(0);
        source.setUrl(path);
        source.getPlayerConfig().setPlayerType("ijk");
        view.setSource(source);
        view.setMute(true);
        view.setDefaultRenderType(4);
        view.prepare();

        // Three seconds of looper time covers two plays of the 1000 ms clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Arrays.asList(3, 4, 40, 70, 40, 70), states);
        assertEquals(70, view.getPlaybackState());
    }
}
