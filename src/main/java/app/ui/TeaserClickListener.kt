package app.ui

import app.article.RelatedTeaser

/**
 * Receives taps on the related-teaser cards under an article.
 */
interface TeaserClickListener {
    /**
     * Receives the tapped card's teaser itself, so callers need no position lookup.
     */
    fun onTeaserClick(teaser: RelatedTeaser)
}
