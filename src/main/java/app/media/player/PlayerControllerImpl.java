package app.media.player;

import android.view.MotionEvent;

import com.talnero.siplayer.player.base.PlayerException;

import app.log.Logger;
import app.player.PlayerController;
import app.player.PlayerView;

/**
 * A player controller that shows no controls: it keeps the view it is attached to and lets every
 * touch through to the views below.
 */
public class PlayerControllerImpl implements PlayerController {
    private static final String TAG = "PlayerController";

    protected PlayerView playerView;

    @Override
    public void attachView(PlayerView view) {
        this.playerView = view;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void prepare() {
        Logger.debug(TAG, "prepare, view attached: " + (playerView != null));
    }

    @Override
    public void onEvent(int type, Object obj) {
        Logger.debug(TAG, "event " + type);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws PlayerException {
        Logger.debug(TAG, "message " + messageType);
    }
}
