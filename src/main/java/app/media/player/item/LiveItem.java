package app.media.player.item;

/**
 * A live stream.
 */
public class LiveItem extends PlaybackItem {
    public LiveItem(String url, String uniqueKey, String sessionId, String itemId) {
        super(url, uniqueKey, sessionId, itemId);
    }
}
