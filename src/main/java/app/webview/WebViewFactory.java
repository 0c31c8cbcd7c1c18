package app.webview;

import android.content.Context;

import app.bridge.BridgeManager;

/**
 * Returns the BridgeManager web view only when isBridged is true and one exists, and otherwise
 * builds a DefaultWebView; the bridge lookup runs in either case.
 */
public class WebViewFactory {
    public static AdWebView create(Context context, boolean isBridged) {

        AdWebView bridgeWebView = BridgeManager.getSanBridge(context);

        if (isBridged && bridgeWebView != null) {
            return bridgeWebView;
        }else{
            return new DefaultWebView(context);
        }
    }

}
