/*
 * Base for Pangle-backed adapters. load runs the superclass bookkeeping, then a UI task
 * initializes Pangle through the helper with the stored context. A finished initialization submits
 * the subclass's doStartLoadAd as a plain executor task; a failed one reports code 5001 with the
 * helper's message. The class also offers the front activity as a context and maps Pangle codes to
 * AdError values.
 */
package com.brivatix.mediation.loader;

import android.content.Context;

import com.brivatix.ads.AdError;
import com.brivatix.mediation.helper.PangleHelper;

import app.ads.AdItem;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.TopActivityProvider;
import app.sdk.ads.adapter.InitListener;
import app.sdk.ads.adapter.AdLoadCallback2;

public abstract class BasePangleAd extends AdLoadCallback2 {

    public BasePangleAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    /**
     * Uses the front activity when there is one, otherwise the stored context.
     */
    public Context getActivityContext() {
        Context ctx = TopActivityProvider.getInstance().getTopActivity();
        if (ctx == null) {
            ctx = getContext();
        }
        return ctx;
    }

    @Override
    public void load(AdItem adItem) {
        super.load(adItem);
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            @Override
            public void callBackOnUIThread() {
                PangleHelper.initialize(getContext(), new InitListener() {
                    @Override
                    public void onInitFinished() {
                        loadAdInThread();
                    }

                    @Override
                    public void onInitFailed(String message) {
                        onAdLoadError(new AdError(5001, message));
                    }
                });
            }
        });
    }

    /**
     * Submitted as a plain Task2, not as a UiTask like the initialization step.
     */
    private void loadAdInThread() {
        TaskExecutor.getInstance().submit(new Task2() {
            @Override
            public void execute() {
                doStartLoadAd();
            }
        });
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public String getNetworkId() {
        return "Pangle";
    }

    public String getLoadDurationLog() {
        String durationLog = ", duration:" + getLoadDuration();
        return durationLog;
    }

    public abstract void doStartLoadAd();

    public AdError parseToSanError(int code, String message) {
        AdError retError;
        // For example, -2 gives NETWORK_ERROR, 20001 gives NO_FILL, 40019 gives
        // UN_SUPPORT_TYPE_ERROR and 40022 gives SERVER_ERROR. An unlisted code such as 40002 keeps
        // the caller's message under 5001.
        switch (code) {
            case -2:
                retError = AdError.NETWORK_ERROR;
                break;
            case 20001:
                retError = AdError.NO_FILL;
                break;
            case 40019:
                retError = AdError.UN_SUPPORT_TYPE_ERROR;
                break;
            case 40001:
            case 40022:
            case 40004:
            case 40016:
            case 40021:
            case 40008:
            case 40024:
            case 40025:
            case 40007:
            case 40029:
                retError = AdError.SERVER_ERROR;
                break;
            default:
                retError = new AdError(5001, message);
                break;
        }
        return retError;
    }

}
