package ads.fullscreen;

import com.brivatix.ads.AdError;

/**
 * Receives full-screen ad events. Views check getListener for null before calling.
 */
public interface FullScreenListener {

    /**
     * The ad is loaded and can be shown.
     */
    void onAdLoad();

    void onAdShow();

    void onAdClose();

    /**
     * 广告点击
     */
    void onAdClick();

    void onAdSkip();

    void onAdError(AdError error);

    void onAdLoadError(AdError error);

    void onAdComplete();
}
