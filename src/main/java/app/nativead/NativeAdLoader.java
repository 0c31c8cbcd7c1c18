/*
 * Loads a native ad through the base loader and passes the outcome to the single AdLoadListener
 * set with setListener. A loaded ad whose data AdTypeChecker rejects becomes an
 * UN_SUPPORT_TYPE_ERROR error instead of a success. Both outcomes are only logged when no listener
 * is set.
 */
package app.nativead;

import android.content.Context;

import com.brivatix.ads.AdError;

import ad.AdTypeChecker;
import app.ads.AdItem;
import app.ads.display.base.BaseAdLoader;
import app.log.Logger;

public class NativeAdLoader extends BaseAdLoader {

    public NativeAdLoader(Context context, final AdItem adItem) {
        super(context, adItem);
    }

    @Override
    public boolean supportsCache() {
        return true;
    }

    @Override
    public void onAdLoadError(AdError adError) {
        Logger.info("Mads.NativeLoader", "#onAdLoadError:" + adError.getErrorMessage());
        if (listener != null) {
            listener.onAdError(adError);
        }
    }

    public AdLoadListener listener;

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        Logger.info("Mads.NativeLoader", "#onAdLoaded");
        // adData is inherited from the base loader, and a rejected type reaches the listener
        // through onAdError, never onAdLoaded.
        if(AdTypeChecker.isUnsupported(adData)){
            if (listener != null) {
                listener.onAdError(AdError.UN_SUPPORT_TYPE_ERROR);
            }
        }else {
            if (listener != null) {
                listener.onAdLoaded(adData);
            }
        }
    }


}
