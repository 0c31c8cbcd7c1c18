/*
 * Shows a single-image banner ad inside a BannerContainer only when the creative's size exactly
 * matches the configured size. On success, it clears the container, adds the image sized in dp,
 * adds an ad logo in the top-right corner and hands the image to onAdViewReady. A missing creative
 * or a size mismatch is reported through onAdError with DIS_CONDITION_ERROR. A tap on the image
 * goes to the base class's performClick.
 */
package app.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivatix.R;
import com.brivatix.ads.AdError;
import com.brivatix.mads.banner.BannerContainer;

import ad.AdData2;
import ad.AdMaterial;
import app.ads.AdConfig;
import app.ads.ImageLoader;
import app.common.AdLogoHelper;
import ads.callback.AdListener2;
import app.log.Logger;
import core.util.Density;

public class SingleImageBanner extends AbsBaseBanner {


    @Override
    public void loadBanner(final Context context, AdConfig adConfig, BannerContainer adContainer, AdData2 adData, final AdListener2 listener) {
        Logger.debug("Banner.SingleImage", "#loadBanner");
        // Binding comes first so the click trigger and listener are in place before any view is
        // built.
        bind(adData, listener);

        if (adData == null || adData.getCreativeData() == null) {
            Logger.debug("Banner.SingleImage", "#loadBanner : no CreativeData");
            listener.onAdError(AdError.DIS_CONDITION_ERROR);
            return;
        }

        if(isSizeSuitable(adConfig,adData)) {
            adContainer.removeAllViews();
            ImageView image = new ImageView(context);
            AdMaterial creativeData = adData.getCreativeData();

            // Creative width and height are truncated to whole dp and then converted to pixels for
            // the current screen density.
            FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(
                    Density.dpToPx((int) creativeData.getWidth(), context),
                    Density.dpToPx((int) creativeData.getHeight(), context));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(imgLp);
            // The container takes the same size as the image, so it wraps the creative exactly.
            adContainer.setLayoutParams(imgLp);
            ImageLoader.getInstance().loadImage(context, adData.getCreativeData().getImageUrl(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(v.getContext());
                }
            });
            // Index 0 places the image below any later child, so the logo added next draws on top.
            adContainer.addView(image, 0);

            // AD logo 层
            ImageView adLogoIcon = new ImageView(context);
            // The logo is a fixed 18 by 12 dp icon.
            FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(Density.dpToPx(18.0F, context), Density.dpToPx(12.0F, context));
            logoLp.gravity = Gravity.RIGHT | Gravity.TOP;
            adLogoIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            adLogoIcon.setLayoutParams(logoLp);
            adLogoIcon.setImageResource(R.drawable.ad_logo);
            AdLogoHelper.addLogo(adData, adLogoIcon);
            adContainer.addView(adLogoIcon);
            listener.onAdViewReady(image);
        }else{
            Logger.warn("Banner.SingleImage", "#loadBanner : ad size is not Suitable");
            listener.onAdError(AdError.DIS_CONDITION_ERROR);
        }


    }

    public boolean isSizeSuitable(AdConfig adConfig,AdData2 adData) {
        boolean result=false;
        AdMaterial creativeData = adData.getCreativeData();
        // Both sides are compared as ints, so fractional creative sizes are truncated: a 320.7 by
        // 50 creative matches a 320 by 50 config.
        if (  (int)creativeData.getWidth()==adConfig.getWidth()&&(int)creativeData.getHeight()==adConfig.getHeight()) {
            result=true;
        }
        return result;
    }

}
