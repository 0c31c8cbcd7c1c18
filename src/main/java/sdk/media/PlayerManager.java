/*
 * Singleton that creates one shared player on the first obtainPlayer call and keeps a per-URL
 * count of completed plays. Every method locks the instance, so the player is built only once and
 * the counts stay consistent across threads.
 */
package sdk.media;

import app.common.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK's video player pool: one player (app.player2.ExoPlayerWrapper, which plays a video the
 * SDK has cached from its file) is shared by the ad video views (each presenter resets it before
 * use), and it remembers which URLs have been played to the end.
 */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private PlayerController player;
    private final Map<String, Integer> completedPlays = new HashMap<>();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized PlayerController obtainPlayer() {
        if (player == null) {
            // Built with the app-wide context rather than any caller's context.
            player = new ExoPlayerController(AppContext.getContext());
        }
        return player;
    }

    public synchronized void onPlayCompleted(String url) {
        // Null URLs are ignored; a first completion stores 1 and each later one adds 1, so three
        // completions of one URL read back as 3.
        if (url != null) {
            Integer count = completedPlays.get(url);
            completedPlays.put(url, count == null ? 1 : count + 1);
        }
    }

    /**
     * How often the URL has been played to the end.
     */
    public synchronized int getCompletedCount(String url) {
        // A URL never completed, or a null one, reads as 0.
        Integer count = completedPlays.get(url);
        return count == null ? 0 : count;
    }
}
