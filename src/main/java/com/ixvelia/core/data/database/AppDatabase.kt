/*
 * Room database that exposes the article DAOs and keeps each composite's rows consistent across
 * them. saveComposites does all its work inside one transaction. It first removes every row that
 * hangs from each known composite id and then inserts the fresh set. The two Rx transformers let a
 * network Single trigger that write as its list passes through, and deleteCompositesByIds runs the
 * removal step alone.
 */
package com.ixvelia.core.data.database

import app.article.Composite
import app.article.RelatedTeaser
import app.article.dao.ArticleDao
import app.article.dao.ArticleStore
import app.article.dao.CompositeContentDao
import app.article.dao.FavoriteDao
import app.article.dao.GalleryImageDao
import app.article.dao.RelatedTeaserDao
import app.article.dao.SubWidgetDao
import app.article.dao.WidgetDao
import app.logging.Logger
import app.teaser.CompositeArticle
import app.teaser.CompositeEntity
import app.teaser.RelatedTeaserEntity
import app.teaser.toCompositeEntity
import app.teaser.toEntity
import app.teaser.toRelatedTeaserEntity
import androidx.room.RoomDatabase
import io.reactivex.rxjava3.core.SingleTransformer

abstract class AppDatabase : RoomDatabase() {

    abstract val imageDao: GalleryImageDao

    abstract val favoriteDao: FavoriteDao

    abstract val compositeDao: ArticleStore

    abstract val widgetDao: WidgetDao

    abstract val subWidgetDao: SubWidgetDao

    abstract val teaserDao: RelatedTeaserDao

    abstract val compositeContentDao: CompositeContentDao

    abstract val articleDao: ArticleDao

    /**
     * Maps each emitted list to entities and saves them before re-emitting the untouched input
     * list, so downstream sees domain objects while storage happens on the Single's thread; a
     * failing save becomes an error of the Single.
     */
    val compositeTransformer = SingleTransformer<List<Composite>, List<Composite>> {
        it.map { tempComposites ->
            tempComposites.map { composite -> composite.toCompositeEntity() }.apply {
                saveComposites(this)
            }

            tempComposites
        }
    }

    /**
     * Same pattern as compositeTransformer, but it only inserts teaser rows and removes nothing
     * first.
     */
    val relatedTeaserTransformer = SingleTransformer<List<RelatedTeaser>, List<RelatedTeaser>> {
        it.map { tempTeasers ->
            tempTeasers.map { teaser -> teaser.toRelatedTeaserEntity() }.apply {
                saveRelatedTeasers(this)
            }

            tempTeasers
        }
    }

    fun saveRelatedTeasers(teasers: List<RelatedTeaserEntity>) {
        runInTransaction {
            teaserDao.insert(teasers)
        }
    }

    /**
     * Ids come from the stored rows, and entries with a null article or widget entity are skipped.
     * Images and sub widgets go by widget id, then widgets and teasers by article id, and the
     * composites themselves go last.
     */
    private fun deleteCompositeRelations(composites: List<CompositeArticle>) {
        val articleIds = composites.mapNotNull { it.article?.id }
        val compositeWidgetIds = composites.flatMap {
            it.widgets.mapNotNull { widget -> widget.entity?.id }
        }

        Logger.log("Deleting ${compositeWidgetIds.size} widgets, ${articleIds.size} composites...")
        imageDao.deleteAll(compositeWidgetIds)
        subWidgetDao.deleteByWidgetIds(compositeWidgetIds)
        widgetDao.deleteByArticleIds(articleIds)
        teaserDao.deleteByParentIds(articleIds)
        compositeDao.removeItems(articleIds)
    }

    /**
     * Flattens the tree into one list per table; for example, 2 composites with 3 widgets each,
     * every widget holding 2 gallery images, yield 6 widget rows and 12 image rows. The composite
     * rows go last, through an upsert.
     */
    private fun insertCompositeEntities(composites: List<CompositeEntity>) {
        // Find images
        val images = composites
            .flatMap { composite -> composite.widgets.flatMap { it.galleryImages.map { image -> image.toEntity() } } }

        // Find sub widgets
        val subWidgetContents = composites
            .flatMap { composite -> composite.widgets.flatMap { it.items.map { widget -> widget.toEntity() } } }

        // Find teasers (related articles)
        val teasers = composites.flatMap { composite -> composite.related.map { it.toRelatedTeaserEntity() } }

        // Find widgets
        val widgets = composites.flatMap { composite -> composite.widgets.map { it.toEntity() } }

        Logger.log("Inserting ${images.size} images, ${subWidgetContents.size} subWidgets, "
                + "${widgets.size} widgets, ${composites.size} composites...")

        // INSERT ENTITIES !!!!
        imageDao.insertAll(images)
        subWidgetDao.insert(subWidgetContents)
        widgetDao.insertWidgets(widgets)
        teaserDao.insert(teasers)
        compositeDao.upsertItems(composites)
    }

    /**
     * Only ids that have a stored row are found, so an unknown id deletes nothing.
     */
    fun deleteCompositesByIds(ids: List<Long>) = runInTransaction {
        val composites = compositeDao.findByIds(ids)
        deleteCompositeRelations(composites)
    }

    /**
     * A composite stored before loses its old rows first, so a re-sync leaves no stale widgets and
     * no second copy of its related teasers (their keys are generated).
     */
    fun saveComposites(composites: List<CompositeEntity>) = runInTransaction {
        // The nested transaction joins this one, so the delete and the insert commit or roll back
        // together.
        deleteCompositesByIds(composites.map { it.id })
        insertCompositeEntities(composites)
    }
}
