/*
 * Models one own ad parsed from the server's JSON, together with small immutable holders for
 * video, ad info and network. readJson fills all parsed fields in one pass, handing nested objects
 * to AdCreative, AdMaterial, AdTracking, LandingPage and VastAd. The show count, daily show data
 * and loaded flag are never read from JSON; they change only through their setters and
 * increaseShowCount. Several getters return the same field under different names.
 */
package ad;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import san.vast.VastAd;

/**
 * One own (in-house) ad as the ad server sends it: ids, the promoted product, what it shows, how a
 * click acts, and the tracker URLs of its show, click and action. The show counters kept here are
 * the ad's local state ("&lt;day&gt;_&lt;count&gt;" for the daily count).
 */
public class AdData2 {
    public String adId;
    public String placementId;
    public String rid;
    public String cid;
    public int did;
    public String sid;
    public String creativeId;
    public String requestId;
    public String channel;
    public int status;
    public String cpiParam;
    public boolean cpiEnabled;
    public int installValue;
    public String actionInfo;
    public String trackExtra;
    public int formatId;
    /**
     * 30000 after readJson when the key is absent; the field's own default of 0 only holds for the
     * no-argument constructor.
     */
    public long cacheTimeout;
    public int actionType;
    public String deepLink;
    public String landingUrl;
    public boolean supportCache;
    /**
     * True by default on both paths: here for the no-argument constructor, and through readJson's
     * fallback.
     */
    public boolean ownSource = true;
    public AdCreative productData;
    public AdMaterial material;
    public AdTracking tracking;
    public LandingPage landingPage;
    public VideoInfo videoInfo;
    public AdInfo adInfo;
    public AdNetwork adNetwork;
    public VastAd vastAd;
    /**
     * Each list starts empty, so an AdData2 never has null lists; readJson replaces all four with
     * new lists.
     */
    public List<String> showTrackUrls = new ArrayList<>();
    public List<String> clickTrackUrls = new ArrayList<>();
    public List<String> actionTrackUrls = new ArrayList<>();
    public List<String> extraActionTrackUrls = new ArrayList<>();
    /**
     * Starts empty; this class only stores the value.
     */
    public String dailyShowData = "";
    public int showCount;
    /**
     * volatile so that a loader setting it on one thread is seen by readers on another.
     */
    public volatile boolean loaded;

    public AdData2() {
    }

    /**
     * json must not be null, as readJson calls methods on it straight away.
     */
    public AdData2(JSONObject json) {
        readJson(json);
    }

    /**
     * Reads the server's JSON form of an ad. Missing fields keep their defaults.
     */
    public void readJson(JSONObject json) {
        // Missing keys give "" for strings, 0 for numbers and false for booleans, unless a
        // fallback is passed.
        adId = json.optString("ad_id");
        placementId = json.optString("placement_id");
        rid = json.optString("rid");
        cid = json.optString("cid");
        did = json.optInt("did");
        sid = json.optString("sid");
        creativeId = json.optString("creative_id");
        requestId = json.optString("request_id");
        channel = json.optString("channel");
        status = json.optInt("status");
        cpiParam = json.optString("cpi_param");
        cpiEnabled = json.optBoolean("cpi_enabled");
        installValue = json.optInt("install_value");
        actionInfo = json.optString("action_info");
        trackExtra = json.optString("track_extra");
        formatId = json.optInt("format_id");
        // An ad without cache_timeout gets 30000.
        cacheTimeout = json.optLong("cache_timeout", 30000L);
        actionType = json.optInt("action_type");
        deepLink = json.optString("deep_link");
        landingUrl = json.optString("landing_url");
        supportCache = json.optBoolean("support_cache");
        // An ad without own_source counts as own.
        ownSource = json.optBoolean("own_source", true);
        productData = AdCreative.fromJson(json.optJSONObject("product"));
        material = AdMaterial.fromJson(json.optJSONObject("material"));
        tracking = AdTracking.fromJson(json.optJSONObject("tracking"));
        landingPage = LandingPage.fromJson(json.optJSONObject("landing_page"));
        // "material" is read a second time for its video fields. videoInfo is set only when
        // video_url is present; otherwise it keeps its earlier value, null on a fresh object. The
        // same holds for adInfo and adNetwork below.
        JSONObject video = json.optJSONObject("material");
        if (video != null && video.has("video_url")) {
            videoInfo = new VideoInfo(video.optInt("type"), video.optString("video_url"),
                    video.optString("cover_url"), video.optBoolean("sound_forced"));
        }
        JSONObject info = json.optJSONObject("ad_info");
        if (info != null) {
            adInfo = new AdInfo(info.optString("source_id"), info.optString("format"), info.optString("campaign_id"),
                    info.optString("creative_type"), info.optString("advertiser_id"), info.optString("dsp_name"));
        }
        vastAd = VastAd.fromJson(json.optJSONObject("vast"));
        // has() tests presence, so "ad_network": 0 still creates an AdNetwork with id 0.
        if (json.has("ad_network")) {
            adNetwork = new AdNetwork(json.optInt("ad_network"));
        }
        // A missing array gives an empty list.
        showTrackUrls = toList(json.optJSONArray("show_track_urls"));
        clickTrackUrls = toList(json.optJSONArray("click_track_urls"));
        actionTrackUrls = toList(json.optJSONArray("action_track_urls"));
        extraActionTrackUrls = toList(json.optJSONArray("extra_action_track_urls"));
    }

    /**
     * Skips empty entries: ["a", "", "b"] becomes [a, b], and a null array gives an empty list.
     */
    public static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i);
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    public String getAdId() {
        return adId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getRid() {
        return rid;
    }

    public String getCid() {
        return cid;
    }

    public int getDid() {
        return did;
    }

    public String getSid() {
        return sid;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }

    public String getCpiParam() {
        return cpiParam;
    }

    public boolean isCpiEnabled() {
        return cpiEnabled;
    }

    public int getInstallValue() {
        return installValue;
    }

    public String getActionInfo() {
        return actionInfo;
    }

    public String getTrackExtra() {
        return trackExtra;
    }

    public int getFormatId() {
        return formatId;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public int getActionType() {
        return actionType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public boolean isSupportCache() {
        return supportCache;
    }

    public boolean isOwnSource() {
        return ownSource;
    }

    /**
     * Shows and clicks of own ads are also kept in the local records (AdRepository).
     */
    public boolean shouldRecordLocally() {
        // Same value as isOwnSource().
        return ownSource;
    }

    public AdCreative getProductData() {
        return productData;
    }

    /**
     * Returns the same object as getProductData().
     */
    public AdCreative getCreative() {
        return productData;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    /**
     * getMaterial, getAdMaterial, getCreativeData and getAdContent all return the one material
     * field.
     */
    public AdMaterial getAdMaterial() {
        return material;
    }

    public AdMaterial getCreativeData() {
        return material;
    }

    public AdTracking getTracking() {
        return tracking;
    }

    public LandingPage getLandingPage() {
        return landingPage;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public VideoInfo getVideo() {
        return videoInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AdNetwork getAdNetwork() {
        return adNetwork;
    }

    /**
     * The VAST part of a VAST video ad, null for other ads.
     */
    public VastAd getVastAd() {
        return vastAd;
    }

    public List<String> getShowTrackUrls() {
        return showTrackUrls;
    }

    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    public List<String> getActionTrackUrls() {
        return actionTrackUrls;
    }

    public List<String> getExtraActionTrackUrls() {
        return extraActionTrackUrls;
    }

    public String getDailyShowData() {
        return dailyShowData;
    }

    public void setDailyShowData(String dailyShowData) {
        this.dailyShowData = dailyShowData;
    }

    public void increaseShowCount() {
        // Called once per show; after the first call isFirstShow() turns true, and after the
        // second it turns false again.
        showCount++;
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * Set by an own-ad loader once it has picked this ad and its creative is in the cache.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * What the ad shows (its material); null for an ad without one.
     */
    public AdMaterial getAdContent() {
        return material;
    }

    /**
     * True while only the current show has been counted.
     */
    public boolean isFirstShow() {
        // False before any show, when the count is 0.
        return showCount == 1;
    }

    /**
     * Built only by readJson, and only when the material has a video_url.
     */
    public static class VideoInfo {
        public final int type;
        public final String videoUrl;
        public final String coverUrl;
        public final boolean soundButtonForced;

        public VideoInfo(int type, String videoUrl, String coverUrl, boolean soundButtonForced) {
            this.type = type;
            this.videoUrl = videoUrl;
            this.coverUrl = coverUrl;
            this.soundButtonForced = soundButtonForced;
        }

        public int getType() {
            return type;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public boolean isSoundButtonForced() {
            return soundButtonForced;
        }
    }

    /**
     * Built from "ad_info"; missing keys give "".
     */
    public static class AdInfo {
        public final String sourceId;
        public final String format;
        public final String campaignId;
        public final String creativeType;
        public final String advertiserId;
        public final String dspName;

        public AdInfo(String sourceId, String format, String campaignId, String creativeType, String advertiserId, String dspName) {
            this.sourceId = sourceId;
            this.format = format;
            this.campaignId = campaignId;
            this.creativeType = creativeType;
            this.advertiserId = advertiserId;
            this.dspName = dspName;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getFormat() {
            return format;
        }

        public String getCampaignId() {
            return campaignId;
        }

        public String getCreativeType() {
            return creativeType;
        }

        public String getAdvertiserId() {
            return advertiserId;
        }

        public String getDspName() {
            return dspName;
        }
    }

    /**
     * Wraps the network id read from "ad_network".
     */
    public static class AdNetwork {
        public final int id;

        public AdNetwork(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
