// Stand-in for the vendor ijk engine's PlaybackItem (ijk.engine.source; no public artifact): what
// PlayerCore plays, with the stream's channel, token, expiry, category and retry count.
package ijk.engine.source;

public class PlaybackItem {
    private String url;
    private String channel;
    private String token;
    private Long expiresAt;
    private String category;
    private int retryCount;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpiresAt(Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + url + ", channel=" + channel + ", category=" + category
                + ", expiresAt=" + expiresAt + (token != null ? ", token set" : "") + "}";
    }
}
