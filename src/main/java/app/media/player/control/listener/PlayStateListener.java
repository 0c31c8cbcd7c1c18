/*
 * Adds to PlayerController a state callback taking a method-less StateInfo marker.
 */
package app.media.player.control.listener;

import app.player.PlayerController;

public interface PlayStateListener extends PlayerController {

    void onStateChanged(StateInfo stateInfo);

    interface StateInfo {
    }
}
