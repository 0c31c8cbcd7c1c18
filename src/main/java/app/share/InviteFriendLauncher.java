/*
 * Starts InviteFriendActivity in this app's package and passes the link as the key_data extra.
 */
package app.share;

import android.content.Intent;

import evsarix.InviteFriendActivity;

import app.common.AppContext;

public class InviteFriendLauncher {
    public static void launch(String link) {
        Intent intent = new Intent(AppContext.getContext(),
                InviteFriendActivity.class);
        intent.setPackage(AppContext.getContext().getPackageName());
        // Android requires a new task when startActivity is called from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_data", link);
        AppContext.getContext().startActivity(intent);
    }
}
