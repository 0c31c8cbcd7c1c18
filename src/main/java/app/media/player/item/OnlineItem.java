package app.media.player.item;

/**
 * A video streamed from the network (played through the cache or the local proxy).
 */
public class OnlineItem extends PlaybackItem {
    public OnlineItem(String url, String uniqueKey, String sessionId, String itemId) {
        super(url, uniqueKey, sessionId, itemId);
    }
}
