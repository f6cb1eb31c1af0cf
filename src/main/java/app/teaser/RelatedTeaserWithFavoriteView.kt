/*
 * Pairs a related teaser with an int favourite flag, read as true only when 1.
 */
package app.teaser

data class RelatedTeaserWithFavoriteView(
        val teaser: RelatedTeaserEntity,
        val isFavorite: Int
)
