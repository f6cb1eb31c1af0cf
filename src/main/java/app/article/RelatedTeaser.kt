/*
 * Immutable teaser for a related item, placed under a parent by id and position index.
 */
package app.article

data class RelatedTeaser(
    val id: Long,
    val parentId: Long,
    val index: Int,
    val title: String,
    val image: Image?,
    val consumptionTime: Int?,
    val audioTime: Int?,
    val contentType: ContentType,
    val isFavorite: Boolean
)
