package unnamed

import android.app.Notification
import androidx.core.app.NotificationManagerCompat

/**
 * Posts the reading reminder as notification 0, which MainActivity.onStart cancels again.
 */
class NotificationPoster(private val context: android.content.Context) {

    fun post(notification: Notification) {
        NotificationManagerCompat.from(context).notify(0, notification)
    }
}
