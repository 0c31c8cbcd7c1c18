/*
 * Classifies an own ad by its action type and by what its material, video info and VAST document
 * hold. The tests build on each other: isUnsupported reuses isWebAction, and isImage excludes both
 * isVideo and isWebAction. So a creative counts as an image only when it is neither video nor web.
 * For null ad data every test answers false except isUnsupported, which answers true.
 */
package ad;

import android.text.TextUtils;

/**
 * Type tests on own ads.
 */
public class AdTypeChecker {

    /**
     * Action type 3 opens the landing page in the SDK's own browser (WebViewActivity).
     */
    public static boolean isInnerBrowser(AdData2 adData) {
        return adData != null && adData.getActionType() == 3;
    }

    /**
     * A web creative: its material is an HTML/JS tag (or MRAID) shown in a web view, whose clicks
     * arrive as URLs.
     */
    public static boolean isWebAction(AdData2 adData) {
        AdMaterial material = adData == null ? null : adData.getMaterial();
        // Either one is enough for a web creative: a non-empty js tag or the mraid flag.
        return material != null && (!TextUtils.isEmpty(material.getJsTag()) || material.isMraid());
    }

    /**
     * A native ad binds the material's assets: an ad without material, or a web creative, cannot
     * be shown natively.
     */
    public static boolean isUnsupported(AdData2 adData) {
        return adData == null || adData.getMaterial() == null || isWebAction(adData);
    }

    /**
     * An image creative: its material has an image and neither a video nor a web tag.
     */
    public static boolean isImage(AdData2 adData) {
        AdMaterial material = adData == null ? null : adData.getMaterial();
        // Video and web take precedence over image. Example: a material with both an image URL and
        // a video URL counts as video only.
        return material != null && !TextUtils.isEmpty(material.getImageUrl()) && !isVideo(adData)
                && !isWebAction(adData);
    }

    /**
     * A video creative: its material or its video info names a video.
     */
    public static boolean isVideo(AdData2 adData) {
        // Either source suffices: a video URL in the material, or a non-empty video URL in the
        // ad's video info when the material has none.
        return adData != null && (hasVideo(adData.getMaterial())
                || (adData.getVideoInfo() != null && !TextUtils.isEmpty(adData.getVideoInfo().getVideoUrl())));
    }

    /**
     * A VAST ad: it comes with a VAST document.
     */
    public static boolean isVast(AdData2 adData) {
        return adData != null && adData.getVastAd() != null;
    }

    public static boolean hasVideo(AdMaterial material) {
        return material != null && !TextUtils.isEmpty(material.getVideoUrl());
    }
}
