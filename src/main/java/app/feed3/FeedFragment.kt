/*
 * Shows the favorites list. It binds its layout to a FavoritesViewModel, gives the list view that
 * view model's adapter, and acts as the host that the view model sends open requests to, passing
 * them on to the activity.
 */
package app.feed3

import android.content.Context
import android.os.Bundle
import android.view.View
import base.BaseFragment
import app.feed2.ArticleHost
import app.feed2.RecyclerViews
import app.feed2.TargetArticle
import app.ui.binding.PlayerBaseBinding
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R

/**
 * Feed fragment for favorite articles.
 */
internal class FeedFragment : BaseFragment<FavoritesViewModel, PlayerBaseBinding>(),
        FavoritesViewModel.FeedHost {

    /**
     * If the activity is not an ArticleHost, the request is dropped without notice.
     */
    override fun openArticle(targetArticle: TargetArticle) {
        (activity as? ArticleHost)?.openArticle(targetArticle)
    }

    override fun openLogin(pendingArticle: TargetArticle?) {
        (activity as? ArticleHost)?.openLogin(pendingArticle)
    }

    override fun onAttach(context: Context) {
        // The layout, binding variable and view-model factory are registered before the base
        // onAttach runs.
        setup(R.layout.tab_favorite_fragment, BR.viewModel) {
            createViewModel()
        }

        super.onAttach(context)
    }

    private fun createViewModel(): FavoritesViewModel {
        return FavoritesViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.includedList.recyclerView.adapter = viewModel.adapter
        RecyclerViews.setupList(binding.includedList.recyclerView)
    }
}
