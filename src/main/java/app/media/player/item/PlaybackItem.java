package app.media.player.item;

/**
 * What a player plays: the URL (a web address, a file path or an asset path) with the keys the
 * play is tracked and cached by. This class is a local file; the subclasses are the other kinds.
 */
public class PlaybackItem {
    private final String url;
    private final String uniqueKey;
    private final String sessionId;
    private final String itemId;

    public PlaybackItem(String url, String uniqueKey, String sessionId, String itemId) {
        this.url = url;
        this.uniqueKey = uniqueKey;
        this.sessionId = sessionId;
        this.itemId = itemId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The key the video is cached under.
     */
    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + url + "}";
    }
}
