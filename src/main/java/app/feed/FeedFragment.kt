/*
 * Hosts the audio feed list by attaching the view model's adapter to the layout's recycler view.
 * As the view model's FeedHost it passes article and login requests to the activity, but only when
 * that activity is an ArticleHost; otherwise the request is dropped.
 */
package app.feed

import android.content.Context
import android.os.Bundle
import android.view.View

import base.BaseFragment

import app.feed2.ArticleHost
import app.feed2.TargetArticle
import app.feed2.setupList
import app.ui.binding.ListItemBaseBinding
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R

class FeedFragment : BaseFragment<FeedViewModel, ListItemBaseBinding>(), FeedViewModel.FeedHost {
    override fun openArticle(targetArticle: TargetArticle) {
        (activity as? ArticleHost)?.openArticle(targetArticle)
    }

    override fun openLogin(pendingArticle: TargetArticle?) {
        (activity as? ArticleHost)?.openLogin(pendingArticle)
    }

    private fun createViewModel() = FeedViewModel()

    /**
     * Setup runs before super.onAttach so layout, binding variable and view-model factory are
     * in place before the base fragment uses them.
     */
    override fun onAttach(context: Context) {
        setup(R.layout.tab_audio_fragment, BR.viewModel, ::createViewModel)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is the one the view model fills, so list updates reach this recycler view
        // without the fragment handling any data itself.
        binding.contentArea.recyclerView.adapter = viewModel.adapter
        binding.contentArea.recyclerView.setupList()
    }
}
