/*
 * A static helper that turns a link into an ACTION_VIEW intent and starts it only after checking
 * that some activity resolves it.
 */
package app.notify.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a deep link from a push.
 */
public class ActivityLauncher {

    /**
     * Starts the activity that handles link (as a new task, since context may be the application)
     * and returns true; returns false for an empty link or one that nothing on the device handles.
     */
    public static boolean openIfResolvable(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
