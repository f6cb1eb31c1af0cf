package com.ixvelia.illuscience.audio

import android.os.Looper
import app.action.MessageBus
import app.media.AudioCommand
import app.media.AudioPlayCommand
import app.media.PlaybackStatus
import com.ixvelia.illuscience.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubserver.StubServer
import java.time.Duration

/** Plays the stand-in's audio (2 s of silence as WAV) through ExoPlayer; the main looper's clock is advanced by hand. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerServiceTest {
    /**
     * Each test gets a new instance, so each test starts its own server, and tearDown stops it.
     * The bus comes from the Koin context that the Application started.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer().start()
    private val bus = GlobalContext.get().get<AudioPlaybackSubjects>()
    private val statuses = mutableListOf<AudioPlaybackStatus>()

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /**
     * Moves the clock 1 ms at a time, so the pause sent from the first PLAY status lands before
     * the player's next step. It gives up after 10 s of real time.
     */
    private fun <T> settle(next: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            next()?.let { return it }
            Thread.sleep(5)
        }
        return null
    }

    private fun startService(id: Long, title: String): ServiceController<AudioPlayerService> {
        // Subscribed before the start, so the first LOADING status is recorded.
        bus.statusSubject.subscribe { statuses.add(it) }
        AudioPlayerService.start(app, id, title)
        // start() only requests the service. Robolectric creates it from the captured intent and
        // delivers start id 1.
        return Robolectric.buildService(AudioPlayerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    @Test
    fun playsAnArticleAndFollowsCommands() {
        // Robolectric's AudioTrack counts samples as played once written, so a playing track runs to its end
        // at once: the pause is sent from the first PLAY status, before the player's next step (the clock
        // moves 1 ms at a time), and the resumed track's position is not checked.
        bus.statusSubject.filter { it.state == PlaybackStatus.PLAY }.take(1)
            .subscribe { bus.actionSubject.accept(AudioPlayCommand(AudioCommand.PAUSE)) }
        val service = startService(1002, "Listen: the song of the humpback whale")

        settle { statuses.firstOrNull { it.state == PlaybackStatus.PLAY } }!!.let {
            assertEquals(1002L, it.articleId)
            // The title in the status is not the one passed to start.
            assertEquals("The song of the humpback whale", it.title)
            assertTrue(it.duration > 0)
        }
        // The first status for the article is LOADING, before any PLAY.
        assertEquals(PlaybackStatus.LOADING, statuses.first { it.articleId == 1002L }.state)
        assertTrue(server.requests.any { it.contains("/audio/1002") })
        settle { statuses.firstOrNull { it.state == PlaybackStatus.PAUSE } }!!
        // The start the service gave itself with its first notification (no article id) keeps the track.
        service.withIntent(settle { shadowOf(app).nextStartedService }!!).startCommand(0, 2)

        // Only statuses after this point count for the resume.
        val paused = statuses.size
        bus.actionSubject.accept(AudioPlayCommand(AudioCommand.PLAY))
        assertEquals(1002L, settle { statuses.drop(paused).firstOrNull { it.state == PlaybackStatus.PLAY } }!!.articleId)

        // Destroyed, the service (and its released player) takes no more commands from the shared bus.
        service.destroy()
        assertFalse(bus.actionSubject.hasObservers())
    }

    @Test
    fun unknownArticleStopsAndShowsTheError() {
        startService(999999, "Gone")

        // STOP must be the latest status, not an earlier one.
        settle { statuses.lastOrNull()?.takeIf { it.articleId == 999999L && it.state == PlaybackStatus.STOP } }!!
        // blockingFirst reads the bus's current message list.
        val message = settle { GlobalContext.get().get<MessageBus>().messages().blockingFirst().firstOrNull() }!!
        assertEquals(app.getString(R.string.audio_broken), message.secondaryText)
    }
}
