/*
 * Base for IronSource-backed adapters. load runs the superclass bookkeeping, asks the helper to
 * initialize IronSource and then calls the subclass's doStartLoadAd straight away, with no
 * completion callback in between. parseToSanError maps IronSource error codes to AdError values.
 */
package com.brivatix.mediation.loader;

import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.brivatix.ads.AdError;
import com.brivatix.mediation.helper.IronSourceHelper;

import app.ads.AdItem;
import app.sdk.ads.adapter.AdLoadCallback2;

public abstract class BaseIronSourceAd extends AdLoadCallback2 {


    public BaseIronSourceAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    @Override
    public void load(AdItem adItem) {
        super.load(adItem);
        IronSourceHelper.initialize(getContext());
        doStartLoadAd();
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public String getNetworkId() {
        return "IronSource";
    }

    public abstract void doStartLoadAd();

    public AdError parseToSanError(IronSourceError ironSourceError) {
        int errorCode = ironSourceError.getErrorCode();
        AdError adError;
        // Listed codes map in groups: for example, 606 gives NO_FILL, 1052 gives TIMEOUT_ERROR and
        // 1021 gives PARAMETER_ERROR. Any other code keeps the IronSource message under code 5001.
        switch (errorCode) {
            case 605:
            case 606:
                adError = AdError.NO_FILL;
                break;
            case 607:
            case 608:
            case 609:
                adError = AdError.TIMEOUT_ERROR;
                break;
            case 1020:
            case 1021:
                adError = AdError.PARAMETER_ERROR;
                break;
            case 1025:
            case 1052:
            case 1055:
                adError = AdError.TIMEOUT_ERROR;
                break;
            default:
                adError = new AdError(5001, ironSourceError.getErrorMessage());
                break;
        }
        return adError;
    }

}
