/*
 * Tests an ad's creatives with SourceManager.isAvailable in a fixed order: the image, then the
 * video, then each landing page, stopping at the first one missing. isAssetReady repeats only the
 * image test.
 */
package ads.common;

import android.text.TextUtils;
import android.util.Pair;

import ad.AdMaterial;
import ad.cache.SourceManager;
import ads.model.AdData;

/**
 * Whether an own ad's creatives are in the creative cache.
 */
public class CacheUtils {

    /**
     * (true, "") when everything the ad shows is cached, otherwise (false, what is missing):
     * "image", "video" or "landingpage".
     */
    public static Pair<Boolean, String> checkBlockReason(AdData ad) {
        // ad must not be null. A null material skips the media checks, but landing pages are still
        // checked.
        AdMaterial material = ad.getMaterial();
        // An empty URL is not required, so an ad without an image is never blocked for it.
        if (material != null && !TextUtils.isEmpty(material.getImageUrl()) && !SourceManager.isAvailable(material.getImageUrl())) {
            return new Pair<>(false, "image");
        }
        if (material != null && !TextUtils.isEmpty(material.getVideoUrl()) && !SourceManager.isAvailable(material.getVideoUrl())) {
            return new Pair<>(false, "video");
        }
        if (ad.getLandingList() != null) {
            for (String url : ad.getLandingList()) {
                if (!TextUtils.isEmpty(url) && !SourceManager.isAvailable(url)) {
                    return new Pair<>(false, "landingpage");
                }
            }
        }
        // Also reached for an ad with no material and no landing list.
        return new Pair<>(true, "");
    }

    /**
     * Looks again whether the ad's image has arrived in the cache.
     */
    public static boolean isAssetReady(AdData ad) {
        AdMaterial material = ad.getMaterial();
        // Unlike checkBlockReason, a missing or empty image URL gives false here, so an ad without
        // an image is never ready.
        return material != null && !TextUtils.isEmpty(material.getImageUrl())
                && SourceManager.isAvailable(material.getImageUrl());
    }
}
