/*
 * Runs SearchActivity against a StubServer started and stopped around each test, opened through
 * the open helper with or without a category in EXTRA_TERM. The tests read the rows of resultsList
 * by their texts and check the server's request log to tell whether a search POST was sent.
 */
package com.ixvelia.illuscience.ui.search

import com.ixvelia.illuscience.RunApp
import android.content.Intent
import android.view.inputmethod.EditorInfo
import com.ixvelia.illuscience.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer().start()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun open(category: String? = null): SearchActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
        // Without a category the intent carries no EXTRA_TERM, and the screen opens on the
        // category list.
        if (category != null) intent.putExtra(SearchActivity.EXTRA_TERM, category)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get().also { RunApp.idle(1500) }
    }

    @Test
    fun aTypedQueryListsTheMatchingArticlesAndAResultAsksForLogin() {
        val search = open()
        // An empty query searches nothing: the categories are offered instead.
        assertTrue(RunApp.texts(search.binding.resultsList).containsAll(listOf("Nature", "Technology")))
        // Submitting the empty query sends no search request.
        search.binding.queryField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        RunApp.idle(500)
        assertFalse(server.requests.any { it.startsWith("POST /wp-json/app/search") })

        search.binding.queryField.setText("whale")
        search.binding.queryField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        RunApp.idle(3000)
        val rows = RunApp.texts(search.binding.resultsList)
        // "whale" matches one article, whose row contains "humpback whale".
        assertTrue(rows.contains("Results: 1"))
        assertTrue(rows.any { "humpback whale" in it })

        // The second row is that article, and opening it asks for login.
        search.binding.resultsList.getChildAt(1).performClick()
        RunApp.idle(1000)
        assertEquals(LoginActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCategorySearchListsThatCategorysArticles() {
        // Opening with "Nature" runs the search at once: the title shows the category, two results
        // are listed and a POST reaches the server.
        val search = open("Nature")
        RunApp.idle(2000)
        assertTrue(search.binding.titleText.text.toString() == "Nature")
        val rows = RunApp.texts(search.binding.resultsList)
        assertTrue(rows.contains("Results: 2"))
        assertTrue(server.requests.any { it.startsWith("POST /wp-json/app/search") })

        // A category tapped in the empty search opens the search of that category.
        val plain = open()
        // In the empty search the second row is Technology; tapping it starts a new SearchActivity
        // with that term instead of searching in place.
        plain.binding.resultsList.getChildAt(1).performClick()
        val next = shadowOf(plain).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component!!.className)
        assertEquals("Technology", next.getStringExtra(SearchActivity.EXTRA_TERM))
    }
}
