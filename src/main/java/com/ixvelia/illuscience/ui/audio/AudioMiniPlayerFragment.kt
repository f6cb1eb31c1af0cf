/*
 * Compact player bar that uses the same AudioPlayerViewModel type as the max player, with the
 * mini-player layout, and ignores article-selection callbacks.
 */
package com.ixvelia.illuscience.ui.audio

import base.BaseFragment
import android.content.Context
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import app.ui.binding.PlayerControlsBaseBinding

class AudioMiniPlayerFragment : BaseFragment<AudioPlayerViewModel, PlayerControlsBaseBinding>(),
    AudioPlayerViewModel.ArticleSelectionListener {

    override fun onArticleSelected(articleId: Long, title: String) {
        // Do nothing
    }

    override fun onAttach(context: Context) {
        setup(R.layout.audio_mini_player, BR.viewModel) { AudioPlayerViewModel() }
        super.onAttach(context)
    }
}
