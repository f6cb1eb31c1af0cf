/*
 * Checks how DeepLinkActivity handles a link or an opened push: when article_id, article_title and
 * article_is_audio are given it stores them in IntentExtrasStore, and in every case it goes on to
 * LanguageSelectActivity. Links arrive as ACTION_VIEW intents; pushes are delivered through the
 * handler OneSignal keeps, reached by reflection once the activity has been set up.
 */
package com.ixvelia.illuscience

import android.content.Intent
import android.net.Uri
import com.ixvelia.illuscience.core.language.LanguageSelectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.IntentExtrasStore

@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Sets the activity up with the link, then waits through settle for the next activity the
     * application starts; the !! fails the test if none starts within settle's default time.
     */
    private fun open(uri: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup()
        return RunApp.settle { shadowOf(app).nextStartedActivity }!!
    }

    @Test
    fun articleLinkIsStoredForHomeAndOpensLanguageSelectInAClearedTask() {
        val next = open("illuscience://article?article_id=42&article_title=Cats&article_is_audio=true")
        assertEquals(LanguageSelectActivity::class.java.name, next.component!!.className)
        // Only these two flags are masked out and both must be set, so the language screen opens
        // in a new task with the old back stack cleared; other flags do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        val store = GlobalContext.get().get<IntentExtrasStore>()
        // The store keeps the query values as strings, "true" included.
        assertEquals(listOf("42", "Cats", "true"), listOf(store.articleId, store.articleTitle, store.articleIsAudio))
    }

    @Test
    fun otherLinksStoreNothingButStillOpenLanguageSelect() {
        // A link that is not an article stores nothing, even though it has an id parameter, so
        // articleId stays null.
        val next = open("illuscience://home?id=7")
        assertEquals(LanguageSelectActivity::class.java.name, next.component!!.className)
        assertNull(GlobalContext.get().get<IntentExtrasStore>().articleId)
    }

    @Test
    fun openedPushStoresItsArticleOrHandlesItsLaunchUrlThenOpensLanguageSelect() {
        val app = RuntimeEnvironment.getApplication()
        // An empty intent carries no link; the activity it starts is taken off here so that the
        // later checks see only the starts caused by the pushes.
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent()).setup()
        RunApp.settle { shadowOf(app).nextStartedActivity }
        // The field is private to OneSignal, so it is made accessible and read as a static with
        // get(null).
        val handler = OneSignal::class.java.getDeclaredField("notificationOpenedHandler")
            .apply { isAccessible = true }.get(null) as OneSignal.OSNotificationOpenedHandler
        val store = GlobalContext.get().get<IntentExtrasStore>()
        val data = JSONObject(mapOf("article_id" to "9", "article_title" to "Owls", "article_is_audio" to "false"))
        handler.notificationOpened(OSNotificationOpenedResult(OSNotification(data, null)))
        assertEquals(listOf("9", "Owls", "false"), listOf(store.articleId, store.articleTitle, store.articleIsAudio))
        assertEquals(LanguageSelectActivity::class.java.name,
            RunApp.settle { shadowOf(app).nextStartedActivity }!!.component!!.className)
        // Without custom data the launch URL is handled as a deep link.
        handler.notificationOpened(OSNotificationOpenedResult(OSNotification(null,
            "illuscience://article?article_id=5&article_title=Bats&article_is_audio=true")))
        assertEquals(listOf("5", "Bats", "true"), listOf(store.articleId, store.articleTitle, store.articleIsAudio))
        assertEquals(LanguageSelectActivity::class.java.name,
            RunApp.settle { shadowOf(app).nextStartedActivity }!!.component!!.className)
    }
}
