/*
 * Builds PlayerController instances: createPlayer makes a new PlayerControllerImpl on every call,
 * while createDefaultPlayer returns the controller held by the LotusServices player UI.
 */
package app.media.player.control.factory;

import app.player.PlayerController;
import app.media.player.PlayerControllerImpl;
import app.player.service.lotus.LotusServices;
import app.player.service.lotus.PlayerUi;

public class PlayerFactory {

    public static PlayerController createPlayer() {
        return new PlayerControllerImpl();
    }

    public static PlayerController createDefaultPlayer() {
        PlayerUi lotusServices = LotusServices.getPlayerUi();
        // Returns null when LotusServices supplies no PlayerUi, so callers must check the result.
        if (lotusServices == null) {
            return null;
        }
        return lotusServices.getController();
    }

}
