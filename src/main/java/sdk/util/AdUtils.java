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
        if (TextUtils.isEmpty(url) && adData.getMaterial() != null) {
            url = adData.getMaterial().getVideoUrl();
        }
        if (TextUtils.isEmpty(url) || !SourceManager.isAvailable(url)) {
            return "";
        }
        return SourceManager.getCachedPath(url);
    }
}
