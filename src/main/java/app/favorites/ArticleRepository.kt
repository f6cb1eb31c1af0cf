package app.favorites

import app.teaser.TeaserEntity
import app.teaser.TeaserWithFavoriteEntity
import app.teaser.toModel
import com.ixvelia.core.data.database.AppDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ArticleRepository : KoinComponent {
    private val database = get<AppDatabase>()

    fun getFeaturedTeasers() = database.compositeContentDao.observeFeatured().map { it.toTeaserModels() }

    /**
     * Uses the same conversion as the featured teasers. The two helpers differ only in name.
     */
    fun getLatestTeasers() = database.compositeContentDao.observeLatest().map { it.toTeaserDtos() }

    /**
     * Category queries return plain teaser entities rather than teaser-with-favorite entities, so
     * a different mapping applies.
     */
    fun getTeasersByCategory(category: Int) = database.compositeContentDao.getByCategory(category).map { it.toRelatedModels() }

    /**
     * Convert database entities to the UI models
     */
    private fun List<TeaserWithFavoriteEntity>.toTeaserModels() = map { it.toModel() }

    /**
     * Convert database entities to the UI models
     */
    private fun List<TeaserWithFavoriteEntity>.toTeaserDtos() = map { it.toModel() }

    /**
     * Convert database entities to the UI models
     */
    private fun List<TeaserEntity>.toRelatedModels() = map { it.toModel() }
}
