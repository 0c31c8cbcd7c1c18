package app.media.player.item;

/**
 * A video with subtitles, played with the subtitle options; an android_asset URL is read from the app's assets.
 */
public class SubtitleItem extends PlaybackItem {
    public SubtitleItem(String url, String uniqueKey, String sessionId, String itemId) {
        super(url, uniqueKey, sessionId, itemId);
    }
}
