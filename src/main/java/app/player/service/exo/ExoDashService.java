/*
 * A single check that reports whether a cache exists for a url.
 */
package app.player.service.exo;

public interface ExoDashService {
    boolean hasCache(String url);
}
