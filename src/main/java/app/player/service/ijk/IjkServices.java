/*
 * Static accessors that resolve five services through the Navigator singleton, each under its own
 * fixed key and with the matching interface class, then cast the result. A registered object that
 * does not implement the requested type makes the cast throw ClassCastException. Each call invokes
 * Navigator.create again.
 */
package app.player.service.ijk;

import com.talnero.siplayer.api.ijk.ICacheServiceIjk;

import app.route.impl.Navigator;

public class IjkServices {
    public static ICacheServiceIjk getCache() {
        return (ICacheServiceIjk) Navigator.getInstance().create("ijk_cache", ICacheServiceIjk.class);
    }

    public static IjkConfig getConfig() {
        return (IjkConfig) Navigator.getInstance().create("ijk_config", IjkConfig.class);
    }

    public static IjkNetwork getNetwork() {
        return (IjkNetwork) Navigator.getInstance().create("ijk_network", IjkNetwork.class);
    }

    public static IjkPlayerFactory getPlayer() {
        return (IjkPlayerFactory) Navigator.getInstance().create("ijk_player", IjkPlayerFactory.class);
    }

    public static IjkTrace getTrace() {
        return (IjkTrace) Navigator.getInstance().create("ijk_trace", IjkTrace.class);
    }

}
