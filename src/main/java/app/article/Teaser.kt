/*
 * Immutable teaser whose image, duration and type are required.
 */
package app.article

data class Teaser(
    val id: Long,
    val category: String?,
    val title: String,
    val image: Image,
    val consumptionTime: Int,
    val audioTime: Int?,
    val contentType: ContentType,
    val isFavorite: Boolean
) {
    /**
     * True only when audioTime is set; zero still counts as set.
     */
    val hasAudioTime: Boolean
        get() = audioTime != null
}
