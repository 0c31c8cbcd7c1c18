/*
 * Describes one network entry of a placement strategy, built from JSON by fromJson, and tracks its
 * load status while the entry is tried. The fields that identify the entry are final. Status is
 * volatile, so a change made on a loader thread is seen by other readers. Ad type, size and extras
 * are set after construction. getMediationClass gives the loader class to create, built from the
 * network name and the format unless the JSON names a class.
 */
package app.ads;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * One network entry of a placement's strategy: which network loads which unit for the placement.
 * Status: 0 waiting, 1 loading, 2 loaded, 3 no mediation, 4 failed, 6 out of pacing, 7 out of
 * capping; every status from 2 on is finished.
 */
public class AdItem {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_FAILED = 4;

    /**
     * Prefix of generated class names; the network and format parts are appended to it.
     */
    private static final String MEDIATION_PACKAGE = "com.brivatix.mediation.loader.";

    private final String placementId;
    private final String name;
    private final String adUnitId;
    private final String spotId;
    private final String mediationClass;
    private final boolean anchor;
    private final boolean dirty;
    private final boolean skippable;
    private final long delayMillis;
    private final long expireMillis;
    private final double ecpm;
    /**
     * Volatile, so status can be changed and read on different threads without locking.
     */
    private volatile int status = STATUS_WAITING;
    private int adType;
    private AdConfig adConfig;
    private Map<String, String> extras;

    /**
     * Builds an entry with ad type 0, no size and no extras; fromJson also sets the ad type.
     */
    public AdItem(String placementId, String name, String adUnitId, String spotId, String mediationClass,
                  boolean anchor, boolean dirty, boolean skippable, long delayMillis, long expireMillis, double ecpm) {
        this.placementId = placementId;
        this.name = name;
        this.adUnitId = adUnitId;
        // A null or empty spot id falls back to the unit id.
        this.spotId = TextUtils.isEmpty(spotId) ? adUnitId : spotId;
        this.mediationClass = mediationClass;
        this.anchor = anchor;
        this.dirty = dirty;
        this.skippable = skippable;
        this.delayMillis = delayMillis;
        this.expireMillis = expireMillis;
        this.ecpm = ecpm;
    }

    /**
     * Reads one entry of a layer's "network_config": name, identity (the unit id), and optional
     * spot_id, class, anchor, dirty, skippable, delay (ms), expire (ms, default one hour), ecpm and
     * ad_type (the own-ad creative type an own-ad loader shows, e.g. 5 a full-screen image).
     */
    public static AdItem fromJson(String placementId, JSONObject network) {
        // optString gives an empty string for a missing name, identity, spot_id or class, so a
        // missing class leaves the generated class name in use. A missing delay reads as 0 and a
        // missing ecpm as 0.
        AdItem item = new AdItem(placementId, network.optString("name"), network.optString("identity"),
                network.optString("spot_id"), network.optString("class"), network.optBoolean("anchor"),
                network.optBoolean("dirty"), network.optBoolean("skippable"), network.optLong("delay"),
                network.optLong("expire", 3600000L), network.optDouble("ecpm", 0));
        // Set outside the constructor; it stays 0 when ad_type is absent.
        item.adType = network.optInt("ad_type");
        return item;
    }

    public String getName() {
        return name;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSpotId() {
        return spotId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public boolean isDirtyItem() {
        return dirty;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        // Replaces the value read from JSON.
        this.adType = adType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only a waiting entry may start a load. A failed or loaded entry cannot load again until its
     * status is set back to waiting.
     */
    public boolean isLoadable() {
        return status == STATUS_WAITING;
    }

    public boolean isLoading() {
        return status == STATUS_LOADING;
    }

    /**
     * Any status from loaded upward counts as finished, so a failed, capped or paced entry ends
     * the same way a loaded one does.
     */
    public boolean isFinished() {
        return status >= STATUS_LOADED;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        // Keeps the given map itself, so later changes by the caller show through.
        this.extras = extras;
    }

    /**
     * The class named in the config wins. Otherwise the class is built from the network name and
     * the strategy key (the ad format), e.g. admob + NATIVE gives
     * com.brivatix.mediation.loader.AdMobNativeAd.
     */
    public String getMediationClass(String strategyKey) {
        if (!TextUtils.isEmpty(mediationClass)) {
            return mediationClass;
        }
        // An unlisted network name or format gives an empty string, not null. For example, name
        // "pangle" with key REWARDED_INTERSTITIAL gives the loader package plus
        // PangleRewardedInterstitialAd.
        String network = networkPrefix(name);
        String format = formatSuffix(strategyKey);
        if (network == null || format == null) {
            return "";
        }
        return MEDIATION_PACKAGE + network + format + "Ad";
    }

    private static String networkPrefix(String name) {
        if (name == null) return null;
        // Lower-cased in the US locale, so AdMob, ADMOB and admob all map to the same prefix.
        switch (name.toLowerCase(Locale.US)) {
            case "admob": return "AdMob";
            case "applovin": return "AppLovin";
            case "ironsource": return "IronSource";
            case "mintegral": return "Mintegral";
            case "pangle": return "Pangle";
            default: return null;
        }
    }

    private static String formatSuffix(String strategyKey) {
        if (strategyKey == null) return null;
        // Keys must match exactly, including case; native in lower case gives null.
        switch (strategyKey) {
            case "NATIVE": return "Native";
            case "BANNER": return "Banner";
            case "INTERSTITIAL": return "Interstitial";
            case "REWARDED_AD": return "Rewarded";
            case "REWARDED_INTERSTITIAL": return "RewardedInterstitial";
            default: return null;
        }
    }

    @Override
    public String toString() {
        // Prints as placementId/name/spotId#status, for example p1/admob/u1#2 for a loaded entry.
        return placementId + "/" + name + "/" + spotId + "#" + status;
    }
}
