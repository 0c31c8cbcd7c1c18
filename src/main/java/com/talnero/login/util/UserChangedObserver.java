/*
 * Relays a user-changed broadcast to one listener. sendUserChangedBroadcast sends an action-only
 * intent through the app context, and a registered instance of the inner receiver forwards each
 * matching broadcast to the listener field.
 */
package com.talnero.login.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.AppContext;

public class UserChangedObserver {

    public UserChangedListener listener;

    public interface UserChangedListener {
        void onUserChanged();
    }

    public class UserChangedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is read when each broadcast arrives, so replacing or clearing it takes
            // effect without re-registering the receiver.
            if (listener != null) {
                listener.onUserChanged();
            }
        }
    }

    public static void sendUserChangedBroadcast() {
        Intent intent = new Intent("com.lenovo.anyshare.sharezone.USER_CHANGED");
        AppContext.getContext().sendBroadcast(intent);
    }
}
