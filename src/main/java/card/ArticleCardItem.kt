package card

import app.article.Image
import app.article.SearchResult
import app.feed2.FavouriteItem

/** A search result row: its image, reading time and title, with the favourite toggle. */
class ArticleCardItem(
    val result: SearchResult,
    onFavoriteClick: (Long, Boolean) -> Unit,
) : FavouriteItem(result.id, result.isFavorite, onFavoriteClick) {
    val icon: Image? = result.image
    /**
     * count holds the result's consumptionTime, the reading time of the row.
     */
    val count: Int = result.consumptionTime
    val subtitle: String = result.title
}
