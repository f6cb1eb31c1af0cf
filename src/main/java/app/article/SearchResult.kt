/*
 * Immutable search hit with a required duration and a publish time.
 */
package app.article

import org.threeten.bp.LocalDateTime

data class SearchResult(
    val id: Long,
    val title: String,
    val description: String?,
    val image: Image?,
    val consumptionTime: Int,
    val publishedAt: LocalDateTime,
    val isFavorite: Boolean
)
