package com.telvolor.wallpaper.adapter

import app.ad.manager.NativeAdManager
import com.telvolor.common.ad.AdBannerItemView

/**
 * Every result starts a fresh preload for the slot's next bind. A failed or closed ad is dropped
 * first; a loaded one stays alive, since its card shows it and takes its taps.
 */
class AdWallAdCallback : AdBannerItemView.AdCallback {
    override fun onAdLoaded() {
        NativeAdManager.getInstance().preloadAd("ad:wallpaper_p_original_single")
    }

    override fun onAdLoadFailed() {
        NativeAdManager.getInstance().destroy("ad:wallpaper_p_original_single")
        NativeAdManager.getInstance().preloadAd("ad:wallpaper_p_original_single")
    }

    override fun onAdClose() {
        NativeAdManager.getInstance().destroy("ad:wallpaper_p_original_single")
        NativeAdManager.getInstance().preloadAd("ad:wallpaper_p_original_single")
    }
}
