/*
 * Declares the action operations that BridgeManager reaches through a reflectively created
 * implementation; each BridgeManager wrapper does nothing or returns null when none exists.
 */
package app.bridge;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import app.apk.observer.CpiItem;
import app.portal.AdReport;
import base.upload.UploadRequest;

public interface ActionService {
    DownloadListener createDownloadListener(String str, Context context, WebView webView);

    void dispatchAction(String action);

    void init();

    void sendEvent(String packageName, String event);

    void setupWebView(Context context, AdReport adReport);

    void trackClick(CpiItem cpiItem, String str, boolean z, UploadRequest uploadRequest);
}
