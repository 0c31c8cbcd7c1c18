package app.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import ad.AdData2;

/**
 * The "Ad" mark laid over an own-ad creative.
 */
public class AdLogoHelper {

    /**
     * Shows the mark, named after the ad's DSP where the ad says which.
     */
    public static void addLogo(AdData2 adData, ImageView logo) {
        if (logo == null) {
            return;
        }
        logo.setVisibility(View.VISIBLE);
        if (adData != null && adData.getAdInfo() != null && !TextUtils.isEmpty(adData.getAdInfo().getDspName())) {
            logo.setContentDescription(adData.getAdInfo().getDspName());
        }
    }
}
