package com.ixvelia.illuscience.ui.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import app.article.SearchCategory
import app.article.SearchParam
import app.article.SearchResult
import app.categories.CategoryProvider
import app.core.AnalyticsTracker
import app.favorites.FavoriteRepository
import app.favorites.SearchRepository
import app.logging.Logger
import app.text.StringProvider
import app.ui.binding.IconLabelBindingBase
import app.ui.binding.ArticleCardBindingBase
import app.ui.binding.TitleBindingBase
import app.views.ViewInflater
import base.BaseViewModel
import card.ArticleCardItem
import com.ixvelia.illuscience.R
import editor.EditorActionHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.inject
import session.SessionManager

/**
 * The search screen: a query typed into the search bar, or the category the screen was opened
 * with ([categoryName], the category's label), is searched for on the search endpoint and the
 * results are listed. Without a query the categories are listed instead.
 */
class SearchViewModel(private val categoryName: String?) : BaseViewModel() {

    /**
     * The screen set as view must implement this: every call casts view to it, and only a null
     * view is skipped.
     */
    interface SearchView {
        fun navigateToLogin()
        fun goBack()
        fun focusSearchInput()
        fun bindResults()
        fun openArticle(articleId: Long, title: String)
        fun openCategorySearch(category: SearchCategory)
    }

    private val searchRepository: SearchRepository by inject()
    private val sessionManager: SessionManager by inject()
    private val favoriteRepository: FavoriteRepository by inject()
    private val analytics: AnalyticsTracker by inject()
    private val strings: StringProvider by inject()

    /** The hint of the query field. */
    val hint = ObservableField(strings.getString(R.string.search_hint))

    /** A category search shows the category as title under the search bar. */
    val captionVisible = ObservableField(categoryName != null)
    /**
     * The category label shown as caption; null on a plain search.
     */
    val text = ObservableField(categoryName)

    /** The search bar, with the back button. */
    val visible = ObservableField(true)

    /** The level of the search bar's icon: 0 search, 1 clear the query. */
    val count = ObservableField(0)

    /** The text put into the query field. */
    val subtitle = ObservableField("")

    /**
     * The trimmed text of the query field; empty means no query.
     */
    private var query = ""

    /** The category that a category search asks for, as the search endpoint's facet. */
    private val categoryFacets = categoryName?.let { mapOf(CATEGORY_FACET to listOf(it)) }

    /** The last results; null while nothing was searched. */
    private var results: List<SearchResult>? = null

    val backClickListener = View.OnClickListener { (view as SearchView?)?.goBack() }

    val searchClickListener = View.OnClickListener {
        // The icon focuses the empty field or, with a query, clears it.
        if (query.isEmpty()) {
            (view as SearchView?)?.focusSearchInput()
        } else {
            // Clears the query field; its text watcher then resets the query and the list.
            subtitle.set("")
            // subtitle only ever holds "", so set("") alone would not notify; notifyChange makes
            // the binding write "" into the field again.
            subtitle.notifyChange()
        }
    }

    val editorActionHandler = EditorActionHandler { typed ->
        query = typed.trim()
        count.set(if (query.isEmpty()) 0 else 1)
        // Only a plain search falls back to the categories when the field is cleared; a category
        // search keeps its results.
        if (query.isEmpty() && categoryName == null && results != null) {
            results = null
            (view as SearchView?)?.bindResults()
        }
    }

    /**
     * An empty query repeats the category search, or lists the categories without one; a typed
     * query drops the category facet. Returning true marks the action handled.
     */
    val editorActionListener = TextView.OnEditorActionListener { _, _, _ ->
        if (query.isEmpty()) search(null, categoryFacets) else search(query, null)
        true
    }

    override fun onStart() {
        super.onStart()
        // A category search runs on each start until its results are in; after that they are kept.
        if (categoryName != null && results == null) {
            search(null, categoryFacets)
        } else if (categoryName == null && query.isEmpty()) {
            (view as SearchView?)?.focusSearchInput()
        }
    }

    /** An empty query searches nothing and lists the categories. */
    private fun search(text: String?, facets: Map<String, List<String>>?) {
        // Neither text nor facets: no request, the categories are listed.
        if (text == null && facets == null) {
            results = null
            (view as SearchView?)?.bindResults()
            return
        }
        // Only typed queries are logged.
        if (text != null) analytics.logSearchTerm(text)
        // Asks for the first page only. A null answer becomes an empty list, so the header shows 0
        // rather than the categories; an error is only logged and leaves the list as it was.
        addLoadingDisposable(
            searchRepository.search(SearchParam(text, 1, PAGE_SIZE, facets))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    results = found.orEmpty()
                    (view as SearchView?)?.bindResults()
                }, { Logger.error(it, "Search failed!") })
        )
    }

    /** A result opens its article for a subscriber; anyone else is asked to log in. */
    private fun openResult(result: SearchResult) {
        addDisposable(
            sessionManager.sessionFlow()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    if (state.hasValidSubscription) {
                        analytics.logOpenSearchArticle(result.id)
                        (view as SearchView?)?.openArticle(result.id, result.title)
                    } else {
                        (view as SearchView?)?.navigateToLogin()
                    }
                }, { Logger.error(it, "UserState stream crashed!") })
        )
    }

    private fun onFavoriteClick(id: Long, favorite: Boolean) {
        // favorite is the new state: true adds, false removes.
        val update = if (favorite) favoriteRepository.addFavorite(id) else favoriteRepository.removeFavorite(id)
        addDisposable(update.subscribe({}, { Logger.error(it, "Failed updating favorite data") }))
    }

    /** A new list adapter on the present results, or on the categories when there are none. */
    fun createAdapter(): RecyclerView.Adapter<*> {
        // Read once so the adapter keeps the list it was built with.
        val found = results
        return if (found == null) {
            // A category search shows nothing until its results are in.
            SearchAdapter(null, if (categoryName == null) CategoryProvider.all() else emptyList())
        } else {
            // The count string takes found.size as its format argument, e.g. 12 for twelve
            // results.
            val header = strings.getString(R.string.search_result_count).format(found.size)
            SearchAdapter(header, found.map { ArticleCardItem(it, ::onFavoriteClick) })
        }
    }

    /** A title row over the result rows or category rows. */
    private inner class SearchAdapter(
        private val header: String?,
        private val rows: List<Any>,
    ) : RecyclerView.Adapter<SearchAdapter.Holder>() {

        inner class Holder(val binding: androidx.databinding.ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * With a header every row sits one position lower: position 3 shows rows[2].
         */
        private val headerCount get() = if (header != null) 1 else 0

        override fun getItemCount() = headerCount + rows.size

        override fun getItemViewType(position: Int) = when {
            position < headerCount -> TYPE_HEADER
            rows[position - headerCount] is ArticleCardItem -> TYPE_RESULT
            else -> TYPE_CATEGORY
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            when (viewType) {
                TYPE_HEADER -> ViewInflater.inflate<TitleBindingBase>(parent, R.layout.search_header_item)
                TYPE_RESULT -> ViewInflater.inflate<ArticleCardBindingBase>(parent, R.layout.search_result_item)
                else -> ViewInflater.inflate<IconLabelBindingBase>(parent, R.layout.feed_item_category)
            }
        )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            when (val binding = holder.binding) {
                is TitleBindingBase -> binding.setTitle(header)
                is ArticleCardBindingBase -> {
                    val item = rows[position - headerCount] as ArticleCardItem
                    binding.setItem(item)
                    // Set on every bind, as a recycled holder shows another row.
                    binding.root.setOnClickListener { openResult(item.result) }
                }
                is IconLabelBindingBase -> {
                    val category = rows[position - headerCount] as SearchCategory
                    binding.setIcon(category)
                    binding.root.setOnClickListener { (view as SearchView?)?.openCategorySearch(category) }
                }
            }
            // Applies the bindings now, so a recycled row doesn't show its old data until the next
            // frame.
            holder.binding.executePendingBindings()
        }
    }

    companion object {
        private const val PAGE_SIZE = 50
        private const val CATEGORY_FACET = "category"
        private const val TYPE_HEADER = 0
        private const val TYPE_RESULT = 1
        private const val TYPE_CATEGORY = 2
    }
}
