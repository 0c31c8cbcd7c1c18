package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.log.Logger;

/**
 * Opens what an ad click leads to: an installed app, a market page or a browser page.
 */
public class AppInstaller {
    private static final String TAG = "AD.AppInstaller";
    private static final String PLAY_PACKAGE = "com.android.vending";

    /**
     * Opens the URL in a browser (a VIEW intent of category BROWSABLE, no app chooser).
     */
    public static boolean startBrowserNoChoice(Context context, String url, boolean newTask) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.warn(TAG, "startBrowserNoChoice failed: " + e);
            return false;
        }
    }

    /**
     * Opens the market page of the package: the Play store app when it is installed, the given URL
     * otherwise. A non-empty referrer is added to the market link.
     */
    public static boolean startAppMarketWithUrl(Context context, String url, String packageName, String referrer) {
        if (context == null) {
            return false;
        }
        if (!TextUtils.isEmpty(packageName) && CpiPolicy.isInstalled(context, PLAY_PACKAGE)) {
            String market = "market://details?id=" + packageName;
            if (!TextUtils.isEmpty(referrer)) {
                market += "&referrer=" + Uri.encode(referrer);
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
                intent.setPackage(PLAY_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Logger.warn(TAG, "market not found: " + e);
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://play.google.com/store/apps/details?id=" + packageName;
        }
        return startBrowserNoChoice(context, url, true);
    }

    /**
     * Starts the installed package; when it has no launcher activity the URL is opened instead.
     */
    public static boolean openApp(Context context, String remark, String url, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                try {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                    Logger.debug(TAG, "openApp " + packageName + " " + remark);
                    return true;
                } catch (Exception e) {
                    Logger.warn(TAG, "openApp failed: " + e);
                }
            }
        }
        return openUrl(context, url, packageName, remark);
    }

    /**
     * Market URLs go to the market, anything else to the browser.
     */
    public static boolean openUrl(Context context, String url, String packageName, String remark) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("market://") || url.contains("play.google.com/store")) {
            return startAppMarketWithUrl(context, url, packageName, remark);
        }
        return startBrowserNoChoice(context, url, true);
    }
}
