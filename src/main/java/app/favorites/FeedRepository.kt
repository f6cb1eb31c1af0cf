package app.favorites

import app.article.ArticleResult
import app.article.Composite
import app.article.RelatedTeaser
import app.content.mapping.CompositeMapper
import app.teaser.ArticleEntity
import app.teaser.toArticle
import com.ixvelia.core.data.database.AppDatabase
import com.ixvelia.core.data.webservice.IllustreretVidenskabApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.reactive.asPublisher
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FeedRepository : KoinComponent {
    private val api = get<IllustreretVidenskabApi>()
    private val database = get<AppDatabase>()

    /**
     * Shared by both composite fetches. Every network response passes through one of its
     * transformers.
     */
    private val compositeMapper = CompositeMapper()

    fun observeComposites() = database.compositeContentDao.observeFeatured()
            .toObservable()

    /**
     * Number of composites in the database, again on every change.
     */
    fun observeCount(): Observable<Long> = Observable.fromPublisher(database.compositeDao.observeCount().asPublisher())

    private fun observeComposite(id: Long) = fetchComposite(id)
            .compose(database.compositeTransformer)
            .flatMap {
                loadRelatedTeaser(id, it)
            }
            .toObservable()

    private fun loadRelatedTeaser(id: Long, list: List<Composite>) =
            database.articleDao.findById(id).map {
                it.compositeItem()
            }

    /**
     * Load the front of the database list if any
     */
    private fun List<ArticleEntity>.compositeItem() = ArticleResult(firstOrNull()?.toArticle(), false)

    /**
     * Retried once on failure. The single response is wrapped in a one-element list to fit the
     * list transformer.
     */
    fun fetchComposite(id: Long): Single<List<Composite>> =
            api.getComposite(id)
                    .retry(1)
                    .map {
                        listOf(it)
                    }
                    .compose(compositeMapper.compositeListTransformer)

    private fun fetchRelatedComposite(id: Long): Single<List<RelatedTeaser>> =
            api.getRelatedComposite(id)
                    .retry(1)
                    .compose(compositeMapper.relatedCompositeTransformer)

    /**
     * Same shape as observeComposite, but fetches the related composite and stores it through the
     * related-teaser transformer.
     */
    private fun observeRelated(id: Long) = fetchRelatedComposite(id)
            .compose(database.relatedTeaserTransformer)
            .flatMap {
                loadRelatedItem(id, it)
            }
            .toObservable()

    private fun loadRelatedItem(id: Long, list: List<RelatedTeaser>) =
            database.articleDao.findById(id).map {
                it.item()
            }

    /**
     * Load the front of the database list if any
     */
    private fun List<ArticleEntity>.item() = ArticleResult(firstOrNull()?.toArticle(), false)

    /**
     * Looks up the content in the database first. A stored entity is emitted right away and, when it has no related
     * items, the related composite is fetched afterwards. Without a stored entity a loading result is emitted first,
     * followed by the composite fetched from the network.
     */
    fun observeResolvedComposite(id: Long) =
            database.articleDao.findById(id)
                    .subscribeOn(Schedulers.io())
                    .flatMapObservable {
                        it.resolveComposite(id)
                    }

    /**
     * An empty list means nothing is stored. A loading result is emitted first (null article, flag
     * true), then the result read back after the network fetch.
     */
    private fun List<ArticleEntity>.resolveComposite(id: Long): Observable<ArticleResult> =
            firstOrNull()?.let { composite ->
                val first = Observable.just(ArticleResult(composite.toArticle(), false))
                // Without related items the related composite still has to be fetched
                if (composite.related.isEmpty()) {
                    // concat starts the related fetch only after the stored entity has been
                    // emitted, so the UI shows cached content first.
                    Observable.concat(first, observeRelated(id))
                } else {
                    first
                }
            } ?: Observable.concat(Observable.just(ArticleResult(null, true)),
                    observeComposite(id))

}
