/*
 * Receives Firebase Cloud Messaging messages and, only when a message carries a notification
 * payload, passes its title and body plus three article fields from the data map to the injected
 * NotificationHandler. Messages with no notification part are logged and then dropped.
 */
package com.ixvelia.illuscience.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.logging.Logger
import notification.NotificationHandler
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

class NotificationMessagingService: FirebaseMessagingService(), KoinComponent {

    private val notificationHandler by inject<NotificationHandler>()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.logInfo("Firebase message received successfully.")
        val notification = remoteMessage.notification
        if (notification != null) {
            Logger.logInfo("Parsing Firebase notification.")
            val title = notification.title
            val body = notification.body

            // Each lookup yields null when its key is absent, and all three values, including
            // article_is_audio, are passed on as raw strings.
            val articleId = remoteMessage.data["article_id"]
            val articleTitle = remoteMessage.data["article_title"]
            val articleIsAudio = remoteMessage.data["article_is_audio"]

            notificationHandler.showNotification(title, body, articleId, articleTitle , articleIsAudio)
        }
    }
}
