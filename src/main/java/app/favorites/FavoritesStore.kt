package app.favorites

import app.di.AppPreferences
import com.ixvelia.core.data.webservice.model.RawBurgerWrapper
import com.squareup.moshi.Moshi

class FavoritesStore(private val preferences: AppPreferences, private val baseWebUrl: String, private val moshi: Moshi) {
    var items: List<MenuItem> = emptyList()
        private set
    var contentIds: Set<Long> = emptySet()
        private set
    private var favorites: Set<Long> = emptySet()

    /**
     * Items are filled from the stored menu on construction, so they are available before any
     * update arrives.
     */
    init {
        loadFromPreferences()
    }

    fun updateItems(wrapper: RawBurgerWrapper?) {
        val data = wrapper?.data
        items = if (data != null)
            // Map the raw items and remove the ones that are null (invalid types for example)
            data.mapNotNull { MenuItem.fromRaw(it, baseWebUrl) }
        else
            emptyList()
        // Recomputed on every update so the id set always matches items. Only content hub entries
        // contribute, and duplicate ids collapse.
        contentIds = items
                // Filter the not compatible content
                .filterIsInstance<MenuItem.ContentHubItem>()
                // Map ids
                .map(MenuItem.ContentHubItem::id).toSet()
    }

    /**
     * Ids of the articles marked as favourite, as last read from the database.
     */
    fun favoriteIds(): Set<Long> = favorites

    fun setFavoriteIds(ids: List<Long>) {
        favorites = ids.toSet()
    }

    fun loadFromPreferences() {
        val json = preferences.burgerMenu
        // Without a stored menu, both items and ids are reset to empty.
        val wrapper = if (json != null) moshi.adapter(RawBurgerWrapper::class.java).fromJson(json) else null
        updateItems(wrapper)
    }
}
