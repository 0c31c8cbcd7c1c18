/*
 * Static lookups that ask the Navigator singleton to create the service registered under a fixed
 * key and cast the result to its interface. Each call invokes Navigator.create again, and nothing
 * is cached here.
 */
package app.player.service.exo;

import app.route.impl.Navigator;

public class PlayerServices {
    public static ExoCacheService getExoCache() {
        return (ExoCacheService) Navigator.getInstance().create("exo_cache", ExoCacheService.class);
    }

    public static ExoDashService getExoDash() {
        return (ExoDashService) Navigator.getInstance().create("exo_dash", ExoDashService.class);
    }

    public static ExoPlayerFactory getExoPlayer() {
        return (ExoPlayerFactory) Navigator.getInstance().create("exo_player", ExoPlayerFactory.class);
    }
}
