/*
 * Opens the offline-network guide screen for an ad. The ad and the jump flag travel through
 * AppContext under fixed keys rather than as intent extras, so the screen must read those keys. It
 * returns true once startActivity returns, and false, after logging a warning, if anything throws.
 */
package app.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivatix.common.offline.OfflineNetGuideActivity;

import ad.AdData2;
import app.common.AppContext;
import app.log.Logger;

public class OfflineNetLauncher {
    public static boolean startOfflineNet(Context context, AdData2 ad) {
        // Shorthand that passes isJumpGp as false.
        return launchOfflineNet(context, ad, false);
    }

    public static boolean launchOfflineNet(Context context, AdData2 ad, boolean isJumpGp) {
        try {
            Intent intent = new Intent(context, OfflineNetGuideActivity.class);
            AppContext.put("key_offline_net_nativeAd", ad);
            AppContext.put("key_offline_net_isJumpGp", isJumpGp);
            if (!(context instanceof Activity)) {
                // Needed when starting from a non-Activity context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.warn("start_noNet_activity", "exception=" + e.getMessage());
            return false;
        }
    }
}
