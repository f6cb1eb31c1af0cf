/*
 * Builds Home under Robolectric and drives its mini and max audio players only through the
 * AudioPlaybackSubjects held in Koin. A status and an event go in, the main looper runs, and the
 * test reads the playerVisibility relay and the fragments' view models and bindings. Clicks on
 * player controls come back as the latest command on actionSubject. playerVisibility sits on
 * AudioPlayerViewModel itself, not on an instance, so it outlives each activity.
 */
package com.ixvelia.illuscience.ui.audio

import android.os.Looper
import android.view.View
import app.media.AudioCommand
import app.media.PlaybackStatus
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.audio.AudioPlaybackStatus
import com.ixvelia.illuscience.audio.AudioPlaybackSubjects
import com.ixvelia.illuscience.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.PlayerMode

/** The mini and max player as Home hosts them, driven through the playback relays the service feeds. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerFragmentsTest {
    @After
    fun tearDown() {
        // Without this reset the next test would start in the mode this one left, and the Hidden
        // check right after setup would fail.
        AudioPlayerViewModel.playerVisibility.accept(PlayerMode.Hidden)
        stopKoin()
    }

    /**
     * Runs the main looper's queue three times; the assertions after each relay push rely on the
     * resulting updates having reached the view models and views.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun statusShowsThePlayerAndItsControlsSendCommands() {
        val bus = GlobalContext.get().get<AudioPlaybackSubjects>()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val mini = home.supportFragmentManager.findFragmentById(R.id.audio_mini_player_fragment) as AudioMiniPlayerFragment
        val max = home.supportFragmentManager.findFragmentById(R.id.audio_max_player_fragment) as AudioMaxPlayerFragment
        assertEquals(PlayerMode.Hidden, AudioPlayerViewModel.playerVisibility.value)

        // A status in the PLAY state moves the players from Hidden to MaxPlayer, and its title
        // becomes the max player's album text.
        bus.statusSubject.accept(AudioPlaybackStatus(1002, "Whale song", null, PlaybackStatus.PLAY, 120))
        // The event value 7 is read back below as the max player's progress.
        bus.eventSubject.accept(7)
        idle()
        assertEquals(PlayerMode.MaxPlayer, AudioPlayerViewModel.playerVisibility.value)
        assertEquals(true, max.viewModel.maxPlayerVisible.get())
        assertEquals("Whale song", max.binding.albumText.text.toString())
        assertEquals(7, max.viewModel.progress.get())

        max.requireView().findViewById<View>(R.id.audio_select_next_twenty)!!.performClick()
        assertEquals(AudioCommand.SKIP_FORWARD, bus.actionSubject.value!!.command)

        AudioPlayerViewModel.playerVisibility.accept(PlayerMode.MiniPlayer)
        idle()
        assertEquals(true, mini.viewModel.miniPlayerVisible.get())
        assertEquals(false, max.viewModel.maxPlayerVisible.get())
        // The status pushed earlier is still PLAY, so the mini play button sends PAUSE.
        mini.requireView().findViewById<View>(R.id.audio_play_mini)!!.performClick()
        assertEquals(AudioCommand.PAUSE, bus.actionSubject.value!!.command)
    }
}
