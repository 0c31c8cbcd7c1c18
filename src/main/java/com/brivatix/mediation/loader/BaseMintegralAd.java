/*
 * Base for Mintegral-backed adapters, reported under the network id MobVista. load runs the
 * superclass bookkeeping, initializes Mintegral through the helper and, once that finishes, posts
 * the subclass's doStartLoadAd as a UI task. A failed initialization reports code 5001 with the
 * helper's message. The class also splits combined placement strings of the form placement-unit
 * into their two ids for subclasses.
 */
package com.brivatix.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.ads.AdError;
import com.brivatix.mediation.helper.MintegralHelper;

import app.ads.AdItem;
import app.ads.AdLog;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.sdk.ads.adapter.InitListener;
import app.sdk.ads.adapter.AdLoadCallback2;

public abstract class BaseMintegralAd extends AdLoadCallback2 {

    private static final String TAG = "MintegralAd.Base";

    public BaseMintegralAd(Context context, String spotId) {
        super(context, spotId, null);
    }

    /**
     * Submits doStartLoadAd as a UI task rather than calling it directly from the init callback.
     */
    private void loadInMainThread() {
        TaskExecutor.getInstance().submit(new Task2.UiTask() {
            @Override
            public void callBackOnUIThread() {
                doStartLoadAd();
            }
        });
    }

    @Override
    public void load(AdItem loadParams) {
        super.load(loadParams);
        MintegralHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                loadInMainThread();
            }

            @Override
            public void onInitFailed(String message) {
                onAdLoadError(new AdError(5001, message));
            }
        });
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public String getNetworkId() {
        return "MobVista";
    }

    /**
     * Takes the second dash-separated part: "123-456" gives "456" and "a-b-c" gives "b". Returns
     * an empty string, never null, when parsing fails.
     */
    public String getUnitId(String originPlacementId) {
        String unitId = "";
        if (TextUtils.isEmpty(originPlacementId) || !originPlacementId.contains("-")) {
            AdLog.debug(TAG, "#getUnitId parse fail, placementId=" + originPlacementId);
        } else {
            // index [1]
            String[] split = originPlacementId.split("-");
            // String.split drops trailing empty parts, so "123-" yields a single element and lands
            // here even though it contains a dash.
            if (split.length < 2) {
                AdLog.debug(TAG, "#getUnitId parse fail, placementId=" + originPlacementId);
            } else {
                unitId = split[1];
            }
        }
        return unitId;
    }

    /**
     * Takes the first dash-separated part, so "123-456" gives "123". A leading dash, as in "-456",
     * gives an empty id without logging, and input without a dash also gives an empty string.
     */
    public String getRealPlacementId(String originPlacementId) {
        String placementId = "";
        // index [0]
        if (TextUtils.isEmpty(originPlacementId) || !originPlacementId.contains("-")) {
            AdLog.debug(TAG, "#getRealPlacementId parse fail, placementId=" + originPlacementId);
        } else {
            String[] split = originPlacementId.split("-");
            placementId = split[0];
        }
        return placementId;
    }

    public String getLoadDurationLog() {
        String durationLog = ", duration:" + getLoadDuration();
        return durationLog;
    }

    /**
     * Static, unlike the other bases' mappers, and it never inspects the message.
     */
    public static AdError parseToSanError(String errorMsg) {
        // Only an error message is available, so it is reported as an internal error
        return new AdError(5001, errorMsg);
    }

    public abstract void doStartLoadAd();

}
