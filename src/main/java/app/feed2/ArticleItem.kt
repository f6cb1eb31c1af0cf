/*
 * Maps a Teaser onto read-only row fields and hands its id and favourite flag to FavouriteItem for
 * toggling.
 */
package app.feed2

import app.article.ContentType
import app.article.Image
import app.article.Teaser

class ArticleItem(
    val item: Teaser,
    onFavoriteClick: (Long, Boolean) -> Unit,
): FavouriteItem(item.id, item.isFavorite, onFavoriteClick) {
    val source: Image = item.image

    val isFlagged: Boolean = item.hasAudioTime
    val count: Int? = item.audioTime
    val name: String = item.title
    val type: ContentType = item.contentType
    /**
     * Audio items show audioTime; any other content type value shows consumptionTime.
     */
    val displayCount = if (item.contentType.value=="audio") item.audioTime else item.consumptionTime
    val subtitle: String? = item.category
}
