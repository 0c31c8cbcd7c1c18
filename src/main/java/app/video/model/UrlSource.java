/*
 * A BaseSource for a url, adding retry count, expiry, token, channel, provider, category, cache
 * flag and a load source label. All state sits in public fields with plain getters and setters;
 * toString builds a one-line summary of url, provider and load source.
 */
package app.video.model;

public class UrlSource extends BaseSource {

    public int retryCount;
    /**
     * Boxed Long, so null marks no expiry set; getExpiresAt passes that null back.
     */
    public Long expiresAt;
    public String token;
    public String channel;
    public String providerName;
    public boolean cached;
    public String category;
    /**
     * Written through setLoadSource and read only by toString.
     */
    public String loadSource;

    public UrlSource(String uri) {
        super(uri);
    }

    public Long getExpiresAt() {
        return this.expiresAt;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getProviderName() {
        return this.providerName;
    }

    public String getCategory() {
        return this.category;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getToken() {
        return this.token;
    }

    public void applyRetry(int retry) {
    }

    public void onToken(String token) {
    }

    public boolean isCached() {
        return this.cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setLoadSource(String source) {
        this.loadSource = source;
    }

    public void setExpiresAt(Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String toString() {
        // Null fields print as "null", e.g. a new UrlSource("a") prints url: a providerName: null,
        // loadSource: null.
        return "url: " + getUri() + " providerName: " + getProviderName() + ", loadSource: " + loadSource;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
