package app.dispatch;

import android.text.TextUtils;

import org.json.JSONObject;

import app.action.ActionCallback;
import app.common.AppContext;
import app.common.AppInstaller;
import app.bridge.BridgeManager;

/**
 * Runs an action an ad page asked for through the JS bridge: the bridge plug-in takes it when
 * present; otherwise the action's URL is opened (the market for a package, else the browser).
 */
public class ActionDispatcher {

    public static void dispatch(JSONObject params, String callbackId, ActionCallback callback) {
        if (params == null) {
            return;
        }
        if (BridgeManager.getActionService() != null) {
            BridgeManager.performAction(params.toString());
            return;
        }
        String url = params.optString("gpUrl");
        if (TextUtils.isEmpty(url)) {
            url = params.optString("url");
        }
        if (!TextUtils.isEmpty(url)) {
            AppInstaller.openUrl(AppContext.getContext(), url, params.optString("pkgName"), callbackId);
        }
    }
}
