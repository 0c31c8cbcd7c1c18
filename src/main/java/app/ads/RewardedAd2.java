/*
 * Rewarded-ad loader that inherits all loading from BaseAdLoaderManager and only reports
 * REWARDED_AD as its format.
 */
package app.ads;

import android.content.Context;

import com.brivatix.ads.AdFormat;

/**
 * 激励广告
 */
public class RewardedAd2 extends BaseAdLoaderManager {

    public RewardedAd2(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

}
