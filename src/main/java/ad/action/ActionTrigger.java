/*
 * Each entry point turns a click into an ActionParam and hands it to click. click reports the
 * click trackers through ImpressionUtils, then runs the AdActionExecutor set up in the
 * constructor. That executor's action handler is chosen from the ad's action type, and its market
 * handler comes from an empty ActionChain.Builder. A deep link that ActionUtils opens bypasses the
 * executor entirely. Either way, the optional Handler receives MSG_AD_CLICK once the click has
 * started.
 */
package ad.action;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import ad.AdData2;
import app.log.Logger;

/**
 * Runs an ad's click: reports the click trackers, then leads the user on through an
 * AdActionExecutor (the ad's own action chain, then the market or browser). When the click has
 * started, the handler (if any) gets message 4.
 */
public class ActionTrigger {
    public static final int MSG_AD_CLICK = 4;
    private static final String TAG = "AD.ActionTrigger";

    public final AdData2 adData;
    public final Handler handler;
    public final AdActionExecutor executor;

    public ActionTrigger(AdData2 adData) {
        this(adData, null);
    }

    public ActionTrigger(AdData2 adData, Handler handler) {
        this.adData = adData;
        this.handler = handler;
        this.executor = new AdActionExecutor();
        // Without ad data no action handler is set; click returns early for null ad data, so the
        // executor never runs without one.
        if (adData != null) {
            executor.setActionHandler(AdActionExecutor.createChainForType(adData.getActionType()));
        }
        executor.setMarketHandler(new ActionChain.Builder().build());
    }

    /**
     * A click on the ad from the given scene (view part or source); effectType tells how the
     * click came about.
     */
    public void performAction(Context context, String scene, int effectType) {
        // A null or empty scene is recorded as source "ad".
        ActionParam param = new ActionParam(adData, TextUtils.isEmpty(scene) ? "ad" : scene, effectType);
        click(context, param);
    }

    /**
     * A plain click that leads to the URL given, or to the ad's landing page when it is null.
     */
    public void openUrl(Context context, String url) {
        ActionParam param = new ActionParam(adData, "ad", 0);
        // An empty url is treated like null: the ad's own landing page, which ActionParam already
        // copied in, stays in place.
        if (!TextUtils.isEmpty(url)) {
            param.landingPage = url;
        }
        click(context, param);
    }

    /**
     * Opens the deep link (an app page); when it cannot be opened the click goes the usual way.
     */
    public void openDeepLink(Context context, String scene, String deepLink) {
        // When the deep link opens, the click is reported and the handler notified right here,
        // without the executor. If the link is empty or fails to open, performAction runs with
        // effect type 0 and reports the click there instead, so it is counted once.
        if (!TextUtils.isEmpty(deepLink) && ActionUtils.openDeepLink(deepLink)) {
            if (adData != null) {
                ImpressionUtils.reportClick(adData);
            }
            notifyClick();
            return;
        }
        performAction(context, scene, 0);
    }

    private void click(Context context, ActionParam param) {
        if (adData == null) {
            Logger.warn(TAG, "click without ad data");
            return;
        }
        // The click trackers are reported before the executor runs, so they count even if the
        // action later fails.
        ImpressionUtils.reportClick(adData);
        executor.execute(context, param, new AdActionExecutor.Callback() {
            @Override
            public void onFailure(boolean isSuccess, boolean hasArrived, String arrivedUrl) {
            }

            @Override
            public void onSuccess(boolean isSuccess, boolean hasArrived, String arrivedUrl, int actionStatus) {
                Logger.debug(TAG, "click done, status " + actionStatus + " success " + isSuccess);
            }

            // onStart is the only callback that notifies the handler; onSuccess only logs.
            @Override
            public void onStart() {
                notifyClick();
            }
        });
    }

    private void notifyClick() {
        // sendEmptyMessage posts to the handler's own thread, so listeners run there rather than
        // on the caller's thread.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_AD_CLICK);
        }
    }
}
