/*
 * Hosts the article feed list: it registers its layout and a FeedViewModel factory with the base
 * fragment, then attaches the view model's adapter once the view exists. Open requests go to the
 * activity.
 */
package feed

import base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import app.feed2.ArticleHost
import app.feed2.setupList
import app.feed2.TargetArticle
import app.ui.binding.TrackItemBaseBinding
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R

/**
 * The fragment for the article feed.
 */
class FeedFragment : BaseFragment<FeedViewModel, TrackItemBaseBinding>(), FeedViewModel.FeedListener {

    override fun onAttach(context: Context) {
        setup(R.layout.tab_article_fragment, BR.viewModel) { FeedViewModel() }
        super.onAttach(context)
    }

    /**
     * Does nothing when the hosting activity is not an ArticleHost; openLogin behaves the same.
     */
    override fun openArticle(targetArticle: TargetArticle) {
        (activity as? ArticleHost)?.openArticle(targetArticle)
    }

    override fun openLogin(pendingArticle: TargetArticle?) {
        (activity as? ArticleHost)?.openLogin(pendingArticle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding and viewModel are read only after the base class has handled view creation.
        super.onViewCreated(view, savedInstanceState)

        // Bind the view model to the newsList
        binding.contentArea.recyclerView.adapter = viewModel.adapter

        // Setup the newsList style
        binding.contentArea.recyclerView.setupList()
    }
}
