/*
 * Posts a max-priority, auto-cancelling notification whose tap opens the given activity, with the
 * notification id passed along as an extra. The name argument serves as the channel id and the
 * ticker. On Android O and later, a channel with that id is created before posting. The companion
 * holds the extra key and fixed notification ids.
 */
package app.notify.timer

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import app.util.notification.NotificationChannels

class NotificationHelper {

    /**
     * 展示通知
     */
    fun showNotification(mContext: Context, clazz: Class<*>, id: Int, name: String, title: String, content: String,
                         @DrawableRes smallIcon: Int, @DrawableRes largeIcon: Int) {

        // The cast is unchecked, but the notification service returns a NotificationManager.
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(mContext, clazz)
        // The opened activity can read the id back under EXTRA_NOTIFICATION_KEY.
        notificationIntent.putExtra(EXTRA_NOTIFICATION_KEY, id)
        // id is also the request code, so each id gets its own PendingIntent. FLAG_CANCEL_CURRENT
        // replaces a pending intent with the same id, and FLAG_IMMUTABLE stops others from
        // altering the intent.
        val notificationPendingIntent = PendingIntent.getActivity(mContext, id, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val nBuilder = NotificationCompat.Builder(mContext, name)
                .setOngoing(false)
                .setAutoCancel(true)
                .setTicker(name)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.resources, largeIcon))
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(notificationPendingIntent)

        // Channels exist only from API 26. Creating a channel that already exists does not reset
        // the importance the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannels.create(name, "$name Notification")
            notificationManager.createNotificationChannel(channel)
        }

        val notification = nBuilder.build()
        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(id, notification)
    }

    companion object {

        /**
         * Because this is a val without const, Java reaches it through a getter.
         */
        val EXTRA_NOTIFICATION_KEY = "key_notification_common"

        // NotificationAPMWorkManager reads these two as getIdFirst()/getIdSecond().
        @get:JvmName("getIdFirst")
        val ID_FIRST = 1027
        @get:JvmName("getIdSecond")
        val ID_SECOND = 1028
        val ID_THIRD = 1029
        val ID_FOURTH = 1030

        /**
         * Set to ID_THIRD, which is 1029.
         */
        val defaultNotificationId = ID_THIRD
    }

}
