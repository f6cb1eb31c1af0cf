/*
 * Feeds RemoteMessage objects straight into NotificationMessagingService.onMessageReceived and
 * reads what the shadow NotificationManager posted. A message with a notification part must post
 * exactly one notification, and its tap intent must target DeepLinkActivity. Launching that intent
 * must leave the article id, title and audio flag in IntentExtrasStore. A data-only message must
 * post nothing.
 */
package com.ixvelia.illuscience.notifications

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.ixvelia.illuscience.DeepLinkActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.IntentExtrasStore

@RunWith(RobolectricTestRunner::class)
class NotificationMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each read asks the shadow for all notifications posted so far rather
     * than reusing a list captured when the test object was built.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    private val service = Robolectric.buildService(NotificationMessagingService::class.java).create().get()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun pushShowsNotificationWhoseTapOpensTheArticleLink() {
        service.onMessageReceived(
            RemoteMessage(
                RemoteMessage.Notification("New article", "Mars once had an ocean"),
                mapOf("article_id" to "1001", "article_title" to "Mars", "article_is_audio" to "false")
            )
        )

        val notification = notifications.single()
        assertEquals("New article", shadowOf(notification).contentTitle)
        assertEquals("Mars once had an ocean", shadowOf(notification).contentText)
        // savedIntent is the intent the PendingIntent was built from, which lets the test launch
        // it the way a tap would.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeepLinkActivity::class.java.name, tap.component!!.className)
        // The tap's link leaves the article in the store that Home opens it from.
        Robolectric.buildActivity(DeepLinkActivity::class.java, tap).setup()
        val store = GlobalContext.get().get<IntentExtrasStore>()
        // The three data values arrive in the store as the same strings, including the audio flag
        // as the text false.
        assertEquals(listOf("1001", "Mars", "false"), listOf(store.articleId, store.articleTitle, store.articleIsAudio))
    }

    @Test
    fun dataOnlyMessageIsDropped() {
        // This message has data but no notification part, so the service must post nothing even
        // though an article id is present.
        service.onMessageReceived(RemoteMessage(null, mapOf("article_id" to "1001")))

        assertTrue(notifications.isEmpty())
    }
}
