package app.categories

import app.article.SearchCategory

/** The categories listed on the search tab, in the order shown. */
object CategoryProvider {
    /**
     * Enum declaration order sets the shown order, and a new constant is listed automatically.
     */
    fun all(): List<SearchCategory> = SearchCategory.values().toList()
}
