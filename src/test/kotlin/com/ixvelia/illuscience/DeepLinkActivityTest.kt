package com.ixvelia.illuscience

import android.content.Intent
import android.net.Uri
import com.ixvelia.illuscience.core.language.LanguageSelectActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class DeepLinkActivityTest {
    @After
    fun tearDown() = stopKoin()

    private fun open(uri: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup()
        return RunApp.settle { shadowOf(app).nextStartedActivity }!!
    }

    @Test
    fun articleLinkIsStoredForHomeAndOpensLanguageSelectInAClearedTask() {
        val next = open("illuscience://article?article_id=42&article_title=Cats&article_is_audio=true")
        assertEquals(LanguageSelectActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        val store = GlobalContext.get().get<IntentExtrasStore>()
        assertEquals(listOf("42", "Cats", "true"), listOf(store.articleId, store.articleTitle, store.articleIsAudio))
    }

    @Test
    fun otherLinksStoreNothingButStillOpenLanguageSelect() {
        val next = open("illuscience://home?id=7")
        assertEquals(LanguageSelectActivity::class.java.name, next.component!!.className)
        assertNull(GlobalContext.get().get<IntentExtrasStore>().articleId)
    }
}
