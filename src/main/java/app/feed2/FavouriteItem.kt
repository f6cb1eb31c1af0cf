/*
 * Keeps a row's favourite flag observable and reports each toggle, with the item id, to a
 * callback.
 */
package app.feed2

import androidx.databinding.ObservableField
import org.koin.core.component.KoinComponent

abstract class FavouriteItem(
    private val itemId: Long,
    isFavourite: Boolean,
    private val onFavoriteClick: (Long, Boolean) -> Unit,
) : KoinComponent {
    val favouriteState = ObservableField(isFavourite)

    fun toggleFavourite() {
        // Inverts the flag; a null value compares unequal to false, so it becomes false.
        favouriteState.set(favouriteState.get()==false)
        onFavoriteClick(itemId, favouriteState.get()==true)
    }
}
