/*
 * Exposes methods to page JavaScript: an advertising ID read and two ways to run
 * ActionManager.invoke. asyncInvoke posts the call to a Handler and discards its return value, so
 * results reach the page only through the InvokeCallback. syncInvoke runs on the calling thread
 * and returns invoke's string with no callback id.
 */
package app.action;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import san.ads.AdvertisingInfo;

/**
 * js 接口桥
 */
public class JsBridge {
    public ActionManager actionManager;
    public InvokeCallback callback;
    public Context context;
    /**
     * Bound to the looper of the thread that constructs the bridge; asyncInvoke work runs there.
     */
    public final Handler mainHandler = new Handler();

    public JsBridge(Context context, InvokeCallback callback) {
        actionManager = new ActionManager(context);
        this.callback = callback;
        this.context = context;
    }

    @JavascriptInterface
    public String getGAID(){
        return AdvertisingInfo.getGaid(this.context);
    }

    @JavascriptInterface
    public void asyncInvoke(final String portal, final String action, final String callbackId, final String jsonParam) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    actionManager.invoke(portal, action, callbackId, jsonParam, callback);
                } catch (Exception e) {
                }
            }
        });
    }

    @JavascriptInterface
    public String syncInvoke(String portal, String action, String jsonParam) {
        return actionManager.invoke(portal, action, null, jsonParam, callback);
    }
}
