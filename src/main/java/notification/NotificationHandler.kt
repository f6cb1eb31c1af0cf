/*
 * Builds and posts a notification for each push message. A tap opens DeepLinkActivity with a deep
 * link carrying whichever article fields were given. The articles channel is registered first on
 * Android O and later.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ixvelia.illuscience.DeepLinkActivity
import com.ixvelia.illuscience.R

/**
 * Shows a push message as a system notification; a tap opens the article through the deep link.
 */
class NotificationHandler(private val context: Context) {

    fun showNotification(
        title: String?,
        body: String?,
        articleId: String?,
        articleTitle: String?,
        articleIsAudio: String?
    ) {
        val manager = NotificationManagerCompat.from(context)
        // Registering an existing channel id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.notification_channel_articles),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        val link = Uri.Builder().scheme(DEEP_LINK_SCHEME).authority(DEEP_LINK_HOST)
        articleId?.let { link.appendQueryParameter("article_id", it) }
        articleTitle?.let { link.appendQueryParameter("article_title", it) }
        articleIsAudio?.let { link.appendQueryParameter("article_is_audio", it) }
        val intent = Intent(Intent.ACTION_VIEW, link.build(), context, DeepLinkActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Keeps the low 32 bits of the clock and serves as both request code and notification id.
        // Calls in different milliseconds therefore neither replace an earlier notification nor,
        // through FLAG_UPDATE_CURRENT, rewrite its link.
        val notificationId = System.currentTimeMillis().toInt()
        val contentIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        manager.notify(notificationId, notification)
    }

    private companion object {
        const val CHANNEL_ID = "articles"
        const val DEEP_LINK_SCHEME = "illuscience"
        const val DEEP_LINK_HOST = "article"
    }
}
