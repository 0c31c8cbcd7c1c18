package sdk.media;

import app.common.AppContext;
import app.log.Logger;

/**
 * Hands out the player ad videos play in. Ad videos play one at a time, so all of them share one
 * player (the presenters reset it before use).
 */
public class PlayerManager {
    private static final String TAG = "Ad.PlayerManager";

    private static volatile PlayerManager instance;

    private PlayerController player;

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public synchronized PlayerController obtainPlayer() {
        if (player == null) {
            player = new ExoPlayerController(AppContext.getContext());
        }
        return player;
    }

    /**
     * The ad video at url played to its end.
     */
    public void onPlayCompleted(String url) {
        Logger.debug(TAG, "play completed: " + url);
    }
}
