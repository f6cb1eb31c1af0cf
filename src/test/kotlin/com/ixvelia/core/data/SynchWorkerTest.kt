/*
 * Runs the content sync end to end inside Robolectric against a StubServer and checks what lands
 * in the database, the preferences and the favourites store. Each test starts the server and
 * subscribes to ProgressBus before acting; awaitSync then waits both for a final SyncState and for
 * the unique work named "synch" to finish, so one sync never overlaps the next. stored() reads the
 * Composite table straight through the open helper.
 */
package com.ixvelia.core.data

import com.ixvelia.illuscience.RunApp
import android.app.Application
import androidx.work.WorkManager
import app.article.SyncState
import app.article.SynchEvent
import app.di.AppPreferences
import app.favorites.SynchController
import app.favorites.FavoritesStore
import com.ixvelia.core.data.database.AppDatabase
import com.ixvelia.illuscience.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import store.ProgressBus
import stubserver.Json
import stubserver.StubServer
import stubserver.list
import stubserver.obj
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class SynchWorkerTest {
    private val server = StubServer()
    /**
     * A thread-safe list, since the relay's subscriber may add events from the worker's thread
     * while the test thread reads them.
     */
    private val events = CopyOnWriteArrayList<SynchEvent>()
    private lateinit var app: Application
    private lateinit var preferences: AppPreferences

    @Before
    fun setUp() {
        server.start()
        app = RuntimeEnvironment.getApplication()
        // Danish is chosen before any sync; the first test expects the Danish audio list, ids 1002
        // and 1006, to be requested.
        preferences = AppPreferences(app).apply { selectedUserLanguage = "da" }
        // A PublishRelay does not replay, so subscribing here, before any sync starts, is what
        // keeps the first events from being missed.
        GlobalContext.get().get<ProgressBus>().events.subscribe { events.add(it) }
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /** Runs [start] and the main looper until the sync reports its end and its work has finished. */
    private fun awaitSync(start: () -> Unit): SynchEvent {
        // Clearing first stops a Done or Error left by the previous sync from ending this wait at
        // once.
        events.clear()
        start()
        return RunApp.settle(60) {
            // Both checks are needed: the last event can say Done while the work is still running,
            // and all() on an empty work list is true, so before the work is enqueued only the
            // event check holds the wait back.
            events.lastOrNull()?.takeIf { (it.state == SyncState.Done || it.state == SyncState.Error) &&
                WorkManager.getInstance(app).getWorkInfosForUniqueWork("synch").get().all { it.state.isFinished } }
        } ?: throw AssertionError("the sync did not end")
    }

    private fun sync() = awaitSync { GlobalContext.get().get<SynchController>().startSynch(app) }

    /** id -> "title|content type" of the stored composites */
    private fun stored(): Map<Long, String> =
        GlobalContext.get().get<AppDatabase>().openHelper.readableDatabase.query("SELECT id, title, content_type FROM Composite").use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) to "${c.getString(1)}|${c.getString(2)}" else null }.toMap()
        }

    /** Adds [count] copies of article 1009 to the server, with ids from 5001. */
    private fun addArticles(count: Int) {
        // The parsed ids are compared as the Double 1009.0; each copy overrides only its id,
        // giving 5001 up to 5000 + count.
        val template = Json.parse(File(StubServer.DEFAULT_DATA_DIR, "composites.json").readText()).list()!!.map { it.obj()!! }.first { it["id"] == 1009.0 }
        (1..count).forEach { server.add(template + mapOf("id" to 5000 + it)) }
    }

    @Test
    fun theSplashSyncStoresTheArticlesTheMenuAndTheAudioArticles() {
        // Setting up the splash screen is what starts this first sync, as a launch would.
        val end = awaitSync { Robolectric.buildActivity(SplashActivity::class.java).setup() }

        assertEquals(SyncState.Done, end.state)
        val stored = stored()
        assertEquals(listOf(1001L, 1002, 1003, 1004, 1005, 1006, 1007, 1009), stored.keys.sorted())
        assertEquals("Mars once had an ocean|article", stored[1001])
        assertEquals("audio", stored[1002]!!.substringAfter('|'))
        assertEquals("gallery", stored[1003]!!.substringAfter('|'))
        assertEquals(listOf("About us", "Deep-sea gallery", "Mars special", "Contact"), GlobalContext.get().get<FavoritesStore>().items.map { it.title })
        assertTrue(preferences.burgerMenu!!.contains("Deep-sea gallery"))
        // the Danish list of the asset dk_audioarticles.json
        assertTrue(server.requests.any { it.contains("include=1002,1006") })
    }

    @Test
    fun aSecondSyncUpdatesAndDeletesWhatChangedOnTheServer() {
        sync()
        server.update(1001, mapOf("title" to "Mars had an ocean"))
        server.delete(1005)

        val end = sync()

        assertEquals(SyncState.Done, end.state)
        // The counts are of this second sync alone: the changed 1001 counts as one insert and the
        // removed 1005 as one deletion.
        assertEquals(1, end.progress.inserted)
        assertEquals(1, end.progress.deleted)
        val stored = stored()
        assertEquals("Mars had an ocean|article", stored[1001])
        assertFalse(1005L in stored)
        // Eight composites after the first sync, less the deleted 1005, leaves 7.
        assertEquals(7, stored.size)
        // The last contents request carries after=, so the second sync asked only for changes
        // beyond the mark the first one left.
        assertTrue(server.requests.last { it.contains("with=contents") }.contains("after="))
    }

    @Test
    fun aMissingMenuFailsTheSyncUpdatesComeInPagesAndANewLanguageStartsOver() {
        server.stop()
        // The sync ends in Error with nothing stored, so a failed first sync leaves no partial
        // content behind.
        assertEquals(SyncState.Error, sync().state)
        assertTrue(stored().isEmpty())
        server.start()

        // 120 more articles: two pages of 100
        addArticles(120)
        assertEquals(SyncState.Done, sync().state)
        // The 8 stored from the data set plus 120 copies gives 128; at 100 a page, 120 articles
        // need a second page, which the request check confirms.
        assertEquals(128, stored().size)
        assertTrue(server.requests.any { it.contains("with=contents") && it.contains("page=2") })

        // A composite that leaves the API without a deletion stays, until a language change empties the database
        server.update(1009, mapOf("status" to "private"))
        // Making 1009 private takes it out of what the API lists without reporting a deletion, so
        // its stored row survives this sync.
        sync()
        assertTrue(1009L in stored())
        preferences.selectedUserLanguage = "sv"
        server.requests.clear()
        // After the switch to Swedish the sync starts over from an empty database, and its audio
        // request names 1002 but not 1006.
        sync()
        assertFalse(1009L in stored())
        assertTrue(server.requests.any { it.contains("include=1002") && !it.contains("1006") })
    }

    @Test
    fun aSyncFromAMarkTakesEveryUpdateBeyondTwentyPages() {
        sync()
        // 2050 copies on top of 8 gives 2058; at 100 a page that is 21 pages after the mark, one
        // more than twenty, and all must be taken.
        addArticles(2050)

        assertEquals(SyncState.Done, sync().state)
        // the first sync set the mark; the 21 pages after it are all taken
        assertEquals(2058, stored().size)
    }
}
