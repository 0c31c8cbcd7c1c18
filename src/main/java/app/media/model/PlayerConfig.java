/*
 * Defines a player configuration type whose constructor takes identity, position, request and
 * display values; neither the constructor nor applyLabel keeps or acts on any of them.
 */
package app.media.model;

public class PlayerConfig {

    public PlayerConfig(String id, long startPosition, long endPosition,
                        String userAgent, String referer, String token,
                        String category, long duration, long playedTime,
                        String cacheKey, String tag, String host,
                        String description, long startPosition2,
                        String pageId, int quality, String extra) {
    }

    public void applyLabel(String tag)
    {
    }
}
