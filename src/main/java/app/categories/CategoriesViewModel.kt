/*
 * Turns taps on the search header or on a category into a navigation choice. Each tap subscribes
 * to the session stream on the io scheduler. Every emitted state then leads to login, themed
 * search or plain search, each search with its analytics event. The subscriptions go to
 * addDisposable.
 */
package app.categories

import app.core.AnalyticsTracker
import io.reactivex.rxjava3.schedulers.Schedulers
import app.logging.Logger
import app.article.SearchCategory
import org.koin.core.component.inject
import session.SessionManager
import base.BaseViewModel

/** Presenter responsible for the search and category list. */
class CategoriesViewModel : BaseViewModel() {

	private val userState by inject<SessionManager>()
	private val analytics by inject<AnalyticsTracker>()
	private val adapter = CategoryAdapter()

	init {
		// A header tap passes null, which loadCategoryState treats as plain search.
		adapter.setOnClickListener { loadCategoryState(null) }
		adapter.setCategoryListener(object : CategoryListener {
			override fun onCategorySelected(category: SearchCategory) {
				loadCategoryState(category)
			}
		})
	}

	fun getAdapter(): CategoryAdapter {
		return adapter
	}

	private fun loadCategoryState(category: SearchCategory?) {
		val d = userState.sessionFlow()
				.subscribeOn(Schedulers.io())
				.subscribe(
						{ state ->
							val view = view as CategoriesView?

							// Validate account before opening search or category
							if (!state.hasValidSubscription) {
								// Without a valid subscription, login wins even when a category
								// was tapped.
								view?.showLogin()
							} else if (category != null) {
								analytics.logOpenThemedSearch()
								view?.openCategorySearch(category)
							} else {
								analytics.logOpenSearch()
								view?.openSearch()
							}
						},
						{ error -> Logger.error(error, "UserState stream crashed!") }
				)
		addDisposable(d)
	}

	/**
	 * The fragment implements this to carry out the navigation that the model chooses.
	 */
	interface CategoriesView {
		fun showLogin()
		fun openSearch()
		fun openCategorySearch(category: SearchCategory)
	}
}
