/*
 * handleUrl reports a click for every non-empty URL before routing it. http and https URLs go to
 * ActionUtils.openWebView with the ad's basic message, and all others go to AppInstaller.openUrl
 * with the ad's product package name. The boolean result tells whether the URL was handled, and an
 * empty URL returns false without reporting.
 */
package ad.action;

import android.content.Context;
import android.text.TextUtils;

import ad.AdData2;
import app.common.AppInstaller;

/**
 * Clicks of ads that open in the SDK's own browser: a web link opens in WebViewActivity, any other
 * link (market, app) goes to the system. Each handled URL counts as a click of the ad.
 */
public class WebActionTrigger {
    public final AdData2 adData;

    public WebActionTrigger(AdData2 adData) {
        this.adData = adData;
    }

    public boolean handleUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (adData != null) {
            ImpressionUtils.reportClick(adData);
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return ActionUtils.openWebView(url, adData, adData == null ? "" : ActionUtils.buildBasicMsg(adData));
        }
        return AppInstaller.openUrl(context, url, adData != null && adData.getProductData() != null
                ? adData.getProductData().getPackageName() : null, null);
    }
}
