package app.teaser

/**
 * A favourite row: the id of a favourite article.
 */
data class Favorite(val id: Long)
