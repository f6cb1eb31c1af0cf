/*
 * Full-size audio player screen that binds AudioPlayerViewModel to the max-player layout and turns
 * seek bar drags into playback commands. During a drag, user positions go into the injected
 * eventSubject and a PAUSE command goes to actionSubject. On release, the last position is read
 * back from eventSubject and sent with PLAY. Selecting an article from the player opens it in
 * ArticleActivity unless the hosting ArticleActivity already shows that id.
 */
package com.ixvelia.illuscience.ui.audio

import base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.audio.AudioPlaybackSubjects
import com.ixvelia.illuscience.ui.article.ArticleActivity
import com.ixvelia.illuscience.ui.article.ArticleViewModel
import app.ui.binding.AudioPlayerBaseBinding
import org.koin.android.ext.android.inject
import app.media.AudioCommand
import app.media.AudioPlayCommand

class AudioMaxPlayerFragment : BaseFragment<AudioPlayerViewModel, AudioPlayerBaseBinding>(),
    AudioPlayerViewModel.ArticleSelectionListener, SeekBar.OnSeekBarChangeListener {

    private val playerSubjects: AudioPlaybackSubjects by inject()

    override fun onArticleSelected(articleId: Long, title: String) {
        val host = activity ?: return
        // A host that is not an ArticleActivity yields null here, so null == articleId is false
        // and the article is started.
        val isArticleOpen = (host as? ArticleActivity)?.viewModel?.articleIdValue == articleId
        if (!isArticleOpen) {
            ArticleActivity.start(host, articleId, title, false)
        }
    }

    override fun onAttach(context: Context) {
        setup(R.layout.audio_max_player, BR.viewModel) { AudioPlayerViewModel() }
        super.onAttach(context)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Only drags by the user are forwarded, so progress set by code does not feed back
            // into eventSubject.
            playerSubjects.eventSubject.accept(progress.toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        playerSubjects.actionSubject.accept(AudioPlayCommand(AudioCommand.PAUSE))
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Reads the last position stored by onProgressChanged; if none has been stored, the method
        // returns without sending PLAY.
        val progress = playerSubjects.eventSubject.value?.toLong() ?: return
        playerSubjects.actionSubject.accept(AudioPlayCommand(AudioCommand.PLAY, progress.toInt()))
        // The same position is written into the view model's playProgress, so the bound bar
        // matches the requested seek.
        binding.viewModel?.playProgress?.set(progress.toInt())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered after super.onViewCreated, because the listener is set through the binding's
        // seekBar.
        binding.seekBar.setOnSeekBarChangeListener(this)
    }
}
