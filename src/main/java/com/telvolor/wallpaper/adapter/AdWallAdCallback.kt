package com.telvolor.wallpaper.adapter

import app.ad.manager.NativeAdManager
import com.telvolor.common.ad.AdBannerItemView

/**
 * Loaded, failed and closed all act alike: drop this slot's ad and start a fresh preload.
 */
class AdWallAdCallback : AdBannerItemView.AdCallback {
    override fun onAdLoaded() {
        NativeAdManager.getInstance().destroy("ad:wallpaper_p_original_single")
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
