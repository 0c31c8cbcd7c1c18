/*
 * Navigator-backed lookups for two services, settings under lotus_setting and PlayerUi under
 * player_ui, each cast to its interface.
 */
package app.player.service.lotus;

import app.route.impl.Navigator;

public class LotusServices {
    public static LotusSettings getSettings() {
        return (LotusSettings) Navigator.getInstance().create("lotus_setting", LotusSettings.class);
    }

    public static PlayerUi getPlayerUi() {
        return (PlayerUi) Navigator.getInstance().create("player_ui", PlayerUi.class);
    }
}
