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

    public static boolean hasVideo(AdMaterial material) {
        return material != null && !TextUtils.isEmpty(material.getVideoUrl());
    }
}
