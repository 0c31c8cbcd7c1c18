/*
 * Builds a launch intent for a package, naming the exact activity when a class name is given and
 * otherwise asking the package manager. It starts the intent as a new task. A missing launch
 * intent or any thrown exception returns false.
 */
package ads.link;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Starts an installed app: the named activity when one is given, otherwise its launcher
 * activity.
 */
public class LinkChecker {

    public static boolean launch(Context context, String packageName, String className) {
        try {
            Intent intent;
            if (!TextUtils.isEmpty(className)) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(packageName, className));
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            if (intent == null) {
                return false;
            }
            // Needed because the given context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
