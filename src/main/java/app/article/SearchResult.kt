package app.article

import D9.f_2

/**
 * Here consumptionTime is required, unlike RelatedTeaser, where it may be null.
 */
data class SearchResult(
    val id: Long,
    val title: String,
    val description: String?,
    val image: Image?,
    val consumptionTime: Int,
    val publishedAt: f_2,
    val isFavorite: Boolean
)
