/*
 * Runs the search screen. The search term arrives as an intent extra and is handed to the
 * SearchViewModel when it is created. The activity then carries out the view model's commands
 * through the SearchView interface, which covers navigation, input focus and swapping in a new
 * results adapter.
 */
package com.ixvelia.illuscience.ui.search

import android.content.Intent
import android.os.Bundle
import app.article.SearchCategory
import app.feed2.setupList
import app.logging.Logger
import app.ui.binding.AbstractSearchBinding
import base.BaseActivity
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.ui.article.ArticleActivity
import com.ixvelia.illuscience.ui.login.LoginActivity

class SearchActivity : BaseActivity<AbstractSearchBinding, SearchViewModel>(), SearchViewModel.SearchView {

    companion object {
        /**
         * The key reads "id" but carries the search term string, so callers must use this
         * constant.
         */
        const val EXTRA_TERM = "id"
        private fun SearchActivity.createPresenter(): SearchViewModel {
            // This is null when the activity was launched without the extra, and that null is
            // passed straight to the view model.
            val id = intent.getStringExtra(EXTRA_TERM)
            return SearchViewModel(id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setup receives the layout, binding variable and view-model factory ahead of
        // super.onCreate, and binding and viewModel are read only after it returns.
        setup(R.layout.search_activity, BR.viewModel, { createPresenter() })
        super.onCreate(savedInstanceState)
        binding.resultsList.adapter = viewModel.createAdapter()
        binding.resultsList.setupList()
    }

    override fun navigateToLogin() {
        LoginActivity.start(this)
    }

    override fun goBack() {
        onBackPressed()
    }

    override fun focusSearchInput() {
        Logger.log("Command: focusSearchInput")
        binding.queryField.requestFocus()
    }

    override fun bindResults() {
        // Each call installs a fresh adapter from the view model in place of the current one.
        binding.resultsList.adapter = viewModel.createAdapter()
    }

    override fun openArticle(articleId: Long, title: String) {
        ArticleActivity.start(this, articleId, title, false)
    }

    override fun openCategorySearch(category: SearchCategory) {
        val intent = Intent(this, SearchActivity::class.java)
        // A category search starts a new instance of this screen with the category's localized
        // label as the term, leaving the current search on the back stack.
        intent.putExtra(EXTRA_TERM, getString(category.textResId))
        startActivity(intent)
    }
}
