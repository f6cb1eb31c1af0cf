package app.ui

import androidx.databinding.ObservableField
import app.article.RelatedTeaser
import app.favorites.FavoritesStore
import app.feed2.FavouriteItem
import org.koin.core.component.KoinComponent

/**
 * One instance per teaser; each reads the favourites store when created.
 */
class IconViewModel(
    val item: RelatedTeaser,
    onFavoriteClick: (Long, Boolean) -> Unit
) : FavouriteItem(item.id, item.isFavorite, onFavoriteClick), KoinComponent {

    /**
     * Though lazy, this is resolved during construction by the favorite initializer, so Koin must
     * already be started.
     */
    private val store: FavoritesStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FavoritesStore>()
    }

    val title = item.title
    val image = item.image
    val badge = item.consumptionTime

    // Starts as favourite when the store already holds this teaser's id
    val favorite = ObservableField(
        store.favoriteIds().contains(item.id)
    )

    // Read by the related-teaser card (IconBinding): the favourite icon is shown, and selected while
    // the teaser is a favourite.
    val visibleObservable = ObservableField(true)
    val valueObservable = favouriteState
}
