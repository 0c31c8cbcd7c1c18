/*
 * Builds the high-importance, vibrating notification channel that the app's local notifications
 * use on Android O and later. The caller registers the channel, and after that only the user can
 * change its importance.
 */
package app.util.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Notification channels of the app's local notifications.
 */
public class NotificationChannels {

    /**
     * A channel with high importance, so its notifications pop up like the PRIORITY_MAX ones that
     * NotificationHelper posts on older systems. Register it with
     * NotificationManager.createNotificationChannel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel create(String id, String name) {
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        // Like the importance, vibration takes effect only if it is set before the channel is
        // registered.
        channel.enableVibration(true);
        return channel;
    }
}
