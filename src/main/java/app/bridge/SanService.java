/*
 * Declares bridge WebView creation, ad listener registration, and data-collection and debug
 * switches for a reflectively found implementation used by BridgeManager.
 */
package app.bridge;

import android.content.Context;

import java.util.List;

import ad.AdData2;
import app.webview.AdWebView;

public interface SanService {
    AdWebView createSanBridge(Context context);

    void addListener(AdData2 ad);

    void addListeners(AdData2 ad, List<String> list);

    void setDataCollect(Context context, boolean enabled);

    void setDebugMode(boolean debug);

    void setSanOption(boolean fromInit, String reason);
}
