/*
 * Wraps a player state code; toString gives its name through PlayerStates.nameOf, so logs show a
 * name instead of the number.
 */
package com.talnero.siplayer.source;

/**
 * A player's state as app.video.model.PlayerInfo receives it: the state code (see
 * app.media.player.PlayerStates) with its name.
 */
public class VideoState {
    private final int state;

    public VideoState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return app.media.player.PlayerStates.nameOf(state);
    }
}
