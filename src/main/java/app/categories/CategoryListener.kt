package app.categories

import app.article.SearchCategory

/** Receives the category of a tapped row on the search tab. */
interface CategoryListener {
    /**
     * Called with the tapped row's category, which is never null.
     */
    fun onCategorySelected(category: SearchCategory)
}
