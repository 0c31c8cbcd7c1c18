/*
 * Supplies the PlayerController instance used by the player UI.
 */
package app.player.service.lotus;

import app.player.PlayerController;

public interface PlayerUi {
    PlayerController getController();
}
