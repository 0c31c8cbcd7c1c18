/*
 * Looks up the factory registered with Navigator under player_web and casts it to
 * WebPlayerFactory.
 */
package app.player.service.web;

import app.route.impl.Navigator;

public class WebServices {
    public static WebPlayerFactory getWebPlayer() {
        return (WebPlayerFactory) Navigator.getInstance().create("player_web", WebPlayerFactory.class);
    }
}
