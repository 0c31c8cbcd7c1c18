/*
 * Extends the base ad with more fields read from the same JSON, and answers start, expiry and
 * validity checks against the engine clock. Show and click counts are not stored here; each getter
 * queries AdRepository, so every call reads the database. Cache checks go to SourceManager by URL.
 */
package ads.model;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.AdData2;
import ad.cache.SourceManager;
import ads.engine.AdRepository;
import ads.time.Clock;

/**
 * An own ad as the ad engine keeps it per placement: the ad itself plus its validity window, show
 * limits, assets, priority and the shows and clicks counted for it (read from the local records).
 */
public class AdData extends AdData2 {
    public int type;
    public String adType;
    public int sourceType;
    public int priority;
    public long startTime;
    public long expireTime;
    public boolean closed;
    public AdConfig config;
    public List<String> assets = new ArrayList<>();
    public List<String> otherAssets = new ArrayList<>();
    /**
     * Left null when the JSON has no landing_list key, which keeps an absent list apart from an
     * empty one.
     */
    public List<String> landingList;
    public String sourceTag;
    public String appId;

    public AdData(JSONObject json) {
        super(json);
        type = json.optInt("type");
        adType = json.optString("ad_type");
        sourceType = json.optInt("source_type");
        priority = json.optInt("priority");
        startTime = json.optLong("start_time");
        expireTime = json.optLong("expire_time");
        closed = json.optBoolean("closed");
        // Null when the JSON has no config object.
        config = AdConfig.fromJson(json.optJSONObject("config"));
        assets = toList(json.optJSONArray("assets"));
        otherAssets = toList(json.optJSONArray("other_assets"));
        // Only set when the key is present; otherwise the field stays null.
        if (json.has("landing_list")) {
            landingList = toList(json.optJSONArray("landing_list"));
        }
    }

    public int getType() {
        return type;
    }

    public String getAdType() {
        return adType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPriority() {
        return priority;
    }

    public AdConfig getConfig() {
        return config;
    }

    public List<String> getAssets() {
        return assets;
    }

    public List<String> getOtherAssets() {
        return otherAssets;
    }

    public List<String> getLandingList() {
        return landingList;
    }

    /**
     * Not yet started: its start time lies ahead.
     */
    public boolean isUnreached() {
        // A start time of 0 or less sets no start limit. Example: with a start of 1000, a clock
        // reading of 900 gives true and 1000 gives false.
        return startTime > 0 && Clock.getInstance().now() < startTime;
    }

    public boolean isExpired() {
        // An expiry of 0 or less never expires. The ad still counts as valid at exactly its expiry
        // time and expires 1 ms later.
        return expireTime > 0 && Clock.getInstance().now() > expireTime;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Without an id or anything to show, the ad cannot be used.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(getAdId()) || getMaterial() == null;
    }

    /**
     * The ad's main image is in the creative cache.
     */
    public boolean isCached() {
        // Returns false when there is no material or no image URL, without asking the cache.
        return getMaterial() != null && !TextUtils.isEmpty(getMaterial().getImageUrl())
                && SourceManager.isAvailable(getMaterial().getImageUrl());
    }

    public int getShowCount() {
        // false counts shows over all days; getDayShowCount passes true to count only today's.
        return AdRepository.getInstance().getShowCount(this, false);
    }

    public int getDayShowCount() {
        return AdRepository.getInstance().getShowCount(this, true);
    }

    public int getClickCount() {
        return AdRepository.getInstance().getClickCount(this);
    }

    public long getShowTime() {
        // Time of the last recorded show, as the database returns it.
        return AdRepository.getInstance().getLastShowTime(this);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setAppId(Context context) {
        // Stores the given context's package name; a null context clears the field.
        this.appId = context == null ? null : context.getPackageName();
    }

    public String getAppId() {
        return appId;
    }
}
