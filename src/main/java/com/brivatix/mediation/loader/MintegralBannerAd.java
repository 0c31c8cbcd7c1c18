/*
 * Loads Mintegral banners and exposes them as a View through the app's BannerAdapter. Each
 * doStartLoadAd builds a fresh MBBannerView, sized by getMBAdSize from the ad config, and attaches
 * a listener before calling load. Only on success is that view kept in mBannerView, which drives
 * both getAdView and isAdReady. A failure clears it and reports a mapped error. Impression, click
 * and banner close become ad actions; the full-screen callbacks do nothing, and leaving the app is
 * only logged.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.brivatix.ads.AdFormat;
import com.brivatix.ads.base.IAdListener;
import com.brivatix.mediation.helper.MintegralHelper;

import app.ads.AdConfig;
import app.ads.AdLog;
import app.ads.core.adapter.BannerAdResult;
import app.ads.core.adapter.BannerAdapter;

public class MintegralBannerAd extends BaseMintegralAd implements BannerAdapter {
    private static final String TAG = "Mintegral.BannerAd";

    /**
     * The last banner that loaded successfully. It stays null before success and is reset to null
     * after a failed load.
     */
    private MBBannerView mBannerView;

    public MintegralBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public void doStartLoadAd() {
        AdLog.info(TAG, "#startLoad spotId:" + mSpotId + ", adSize:" + getAdSize().toString());
        // A new view per load means a later load's failure also drops any banner kept from an
        // earlier success.
        MBBannerView bannerView = new MBBannerView(getContext());
        bannerView.init(getMBAdSize(),
                getRealPlacementId(mSpotId),
                getUnitId(mSpotId));
        // 是否显示广告关闭按钮
        bannerView.setAllowShowCloseBtn(true);

        // Converts the SDK size from dp with MintegralHelper.dip2px, so a 320x50 config yields
        // dip2px(320) by dip2px(50) layout params.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MintegralHelper.dip2px(getMBAdSize().getWidth()), MintegralHelper.dip2px(getMBAdSize().getHeight()));
        bannerView.setLayoutParams(layoutParams);
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds ids) {
                AdLog.error(TAG, "#onLoadSuccessed spotId:" + mSpotId + getLoadDurationLog());
                // Keeps the view only once it has loaded, so getAdView never hands out a view
                // still loading.
                mBannerView = bannerView;
                onAdLoaded(new BannerAdResult(getAdInfo(), MintegralBannerAd.this));
            }

            @Override
            public void onLoadFailed(MBridgeIds ids, String errorMsg) {
                AdLog.error(TAG, "#onLoadFailed spotId:" + mSpotId + getLoadDurationLog() + ", error:" + errorMsg);
                // Dropping the view makes isAdReady false and getAdView return null.
                mBannerView = null;
                onAdLoadError(parseToSanError(errorMsg));
            }

            @Override
            public void onLogImpression(MBridgeIds ids) {
                AdLog.info(TAG, "#onLogImpression spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onClick(MBridgeIds ids) {
                AdLog.info(TAG, "#onClick spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            // Full-screen open and close events are not forwarded to the ad listener.
            @Override
            public void showFullScreen(MBridgeIds ids) {
            }

            @Override
            public void closeFullScreen(MBridgeIds ids) {
            }

            @Override
            public void onLeaveApp(MBridgeIds ids) {
                AdLog.info(TAG, "#onLeaveApp spotId:" + mSpotId);
            }

            @Override
            public void onCloseBanner(MBridgeIds ids) {
                AdLog.info(TAG, "#onCloseBanner spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }
        });
        bannerView.load();
    }

    private BannerSize getMBAdSize() {
        // Only an ad config equal to BANNER_320X50 gives the 320x50 size; any other config,
        // including a null one, falls through to 300x250.
        if (AdConfig.BANNER_320X50.equals(getAdSize())) {
            return new BannerSize(4, 320, 50);
        } else {
            return new BannerSize(2, 300, 250);
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    public AdConfig getAdSize() {
        return getAdInfo().getAdConfig();
    }

    @Override
    public View getAdView() {
        // Null until a load succeeds and again after a failed one, so callers should check
        // isAdReady first.
        return mBannerView;
    }

    @Override
    public boolean isAdReady() {
        return mBannerView != null;
    }
}
