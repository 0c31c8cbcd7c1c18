/*
 * Adds a buffering callback to PlayerController and defines PlayerEvents, the prepare, title,
 * playlist, seek, completion and config callbacks that PlayerViewListener implements.
 */
package app.media.player.control.listener;

import app.media.model.PlayerConfig;
import app.player.PlayerController;

import java.util.ArrayList;
import java.util.Map;

public interface PlayerEventListener extends PlayerController {
    void onBufferingChanged(boolean buffering);
    interface PlayerEvents {

        void onPrepared();

        void onTitle(String title);

        void onPlaylistLoaded(ArrayList<Map<String, Object>> list);

        /**
         * The second argument is a boolean flag, not a target position.
         */
        void onSeek(long from, boolean over);

        void onCompleted();

        void onConfigApplied(PlayerConfig config);
    }
}
