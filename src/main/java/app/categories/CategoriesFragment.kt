/*
 * Hosts the category list and shows the view model's adapter in it. It also serves as the view
 * that the model calls back to open the login screen, plain search or a search preset to one
 * category. The model decides which of these runs, and this class only starts the matching
 * activity.
 */
package app.categories

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.ui.login.LoginActivity
import com.ixvelia.illuscience.ui.search.SearchActivity
import app.ui.binding.ListContainerBaseBinding
import app.article.SearchCategory
import app.feed2.RecyclerViews

/** Fragment showing the search header and the category list. */
class CategoriesFragment : BaseFragment<CategoriesViewModel, ListContainerBaseBinding>(), CategoriesViewModel.CategoriesView {

	override fun onAttach(context: Context) {
		// The layout, the binding variable id and the view model factory are given before
		// super.onAttach runs.
		setup(R.layout.tab_search_fragment, BR.viewModel) { CategoriesViewModel() }
		super.onAttach(context)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The adapter comes from the view model, which holds its click listeners, so taps in the
		// list go back to the model.
		binding.listView.recyclerView.adapter = viewModel.getAdapter()
		RecyclerViews.setupList(binding.listView.recyclerView)
	}

	override fun showLogin() {
		val activity = activity
		// With no host activity, as after detaching, no login screen opens.
		if (activity != null) {
			LoginActivity.start(activity)
		}
	}

	override fun openSearch() {
		context?.startActivity(Intent(context, SearchActivity::class.java))
		// Only plain search slides up from the bottom; a category search uses the default
		// transition.
		activity?.overridePendingTransition(R.anim.slide_from_bottom, R.anim.no_change)
	}

	override fun openCategorySearch(category: SearchCategory) {
		val intent = Intent(context, SearchActivity::class.java)
		// The search term is the category's label text, resolved through the context.
		intent.putExtra(SearchActivity.EXTRA_TERM, context?.getString(category.textResId))
		context?.startActivity(intent)
	}
}
