/*
 * Works out an ad's video URL from its VAST ad, its video info or its material, and maps that URL
 * through SourceManager's creative cache. getCachedVideoUrl returns a path only when SourceManager
 * reports the URL available. getPreloadUrl tries the VAST media file first and otherwise falls
 * back to getExchangeVideoUrl, whose remote flag chooses between the served URL and its cache
 * path. Every method answers "" rather than null when the ad or the URL is missing.
 */
package sdk.util;

import android.text.TextUtils;

import ad.AdData2;
import ad.cache.SourceManager;

/**
 * Creative-cache lookups of ad videos.
 */
public class AdUtils {

    /**
     * The cached copy of the ad's video (its video info's URL, else its material's), or "" when the
     * video is not in the cache.
     */
    public static String getCachedVideoUrl(AdData2 adData) {
        if (adData == null) {
            return "";
        }
        String url = adData.getVideoInfo() != null ? adData.getVideoInfo().getVideoUrl() : null;
        // The material is read only when the video info gave no URL, so the video info wins when
        // both have one.
        if (TextUtils.isEmpty(url) && adData.getMaterial() != null) {
            url = adData.getMaterial().getVideoUrl();
        }
        // An uncached URL gives "" here; the other two methods call getCachedPath without checking
        // availability first.
        if (TextUtils.isEmpty(url) || !SourceManager.isAvailable(url)) {
            return "";
        }
        return SourceManager.getCachedPath(url);
    }

    /**
     * The media to preload for the ad: its VAST media file, else its video info's video; the cached
     * copy where there is one. "" when the ad names neither.
     */
    public static String getPreloadUrl(AdData2 adData) {
        if (adData == null) {
            return "";
        }
        String url = adData.getVastAd() != null ? adData.getVastAd().getMediaFileUrl() : null;
        if (TextUtils.isEmpty(url)) {
            // Passes remote=false, so the video info URL also goes through getCachedPath.
            return getExchangeVideoUrl(adData, false);
        }
        return SourceManager.getCachedPath(url);
    }

    /**
     * The ad's exchange video (its video info's URL): as served when remote, else the cached copy
     * where there is one. "" when the ad has none.
     */
    public static String getExchangeVideoUrl(AdData2 adData, boolean remote) {
        String url = adData == null || adData.getVideoInfo() == null ? null : adData.getVideoInfo().getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // With remote=true the URL is returned as served and the cache is never consulted.
        return remote ? url : SourceManager.getCachedPath(url);
    }
}
