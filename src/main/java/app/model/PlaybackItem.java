package app.model;

/**
 * One played media item as the player metrics label it.
 */
public class PlaybackItem {
    private final String itemId;
    private final String url;
    private final String sessionId;

    public PlaybackItem(String itemId, String url, String sessionId) {
        this.itemId = itemId;
        this.url = url;
        this.sessionId = sessionId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }

    public String getSessionId() {
        return sessionId;
    }
}
