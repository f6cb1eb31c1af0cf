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
    fun getAudioTeasers() = database.compositeContentDao.observeAudio().map { it.toTeaserDtos() }

    /**
     * The short-teaser query returns plain teaser entities rather than teaser-with-favorite entities, so
     * a different mapping applies.
     */
    fun getShortTeasers(limit: Int) = database.compositeContentDao.getShortTeasers(limit).map { it.toShortTeaserModels() }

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
    private fun List<TeaserEntity>.toShortTeaserModels() = map { it.toModel() }
}
