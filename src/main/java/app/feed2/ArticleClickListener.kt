package app.feed2

import app.article.Teaser

/** Receives the teaser of a tapped feed row. */
interface ArticleClickListener {
    /**
     * Called with the teaser of the tapped row, which is never null.
     */
    fun onTeaserClick(teaser: Teaser)
}
