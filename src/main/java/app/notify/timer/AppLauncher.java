/*
 * Static helpers that start ACTION_VIEW intents with FLAG_ACTIVITY_NEW_TASK, so they work from
 * contexts that are not activities. start() turns a missing handler or a refused start into false
 * and logs a warning. openMarket pins the intent to the Play Store package when that package is
 * installed. If the pinned start fails, it falls back to an intent that any app may handle.
 */
package app.notify.timer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Opens links and store pages outside the app.
 */
public class AppLauncher {
    private static final String TAG = "AppLauncher";
    private static final String PLAY_STORE = "com.android.vending";

    /**
     * Opens uri in the app that handles it (a browser for web links); false when none can.
     */
    public static boolean openUri(Context context, Uri uri) {
        // Uri.EMPTY is rejected along with null, because it carries nothing to open.
        if (context == null || uri == null || Uri.EMPTY.equals(uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, intent);
    }

    /**
     * Opens an app's store page: url (a Play Store link) in the Play Store app when it is installed,
     * else in any app that takes it; without a url, the Play Store page of packageName.
     */
    public static boolean openMarket(Context context, String url, String packageName) {
        if (context == null) {
            return false;
        }
        Uri uri;
        // A non-empty url takes precedence over packageName.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        } else if (!TextUtils.isEmpty(packageName)) {
            uri = Uri.parse("market://details?id=" + packageName);
        } else {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isInstalled(context, PLAY_STORE)) {
            // setPackage restricts resolution to the Play Store app, so no chooser or browser is
            // offered on the first try.
            intent.setPackage(PLAY_STORE);
            if (start(context, intent)) {
                return true;
            }
            // Clearing the package lets the second start reach any app that accepts the uri, for
            // example a browser for an https store link.
            intent.setPackage(null);
        }
        return start(context, intent);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package data; only the presence of the package matters, and
            // NameNotFoundException means it is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + intent.getData() + ": " + e.getMessage());
            return false;
        }
    }
}
