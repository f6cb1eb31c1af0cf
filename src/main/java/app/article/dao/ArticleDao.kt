package app.article.dao

import androidx.room.EmptyResultSetException
import app.teaser.ArticleEntity
import app.teaser.CompositeArticle
import app.teaser.toArticleEntity

/**
 * Reads one stored composite with its widgets and related teasers.
 */
abstract class ArticleDao {

    /** Fails with [EmptyResultSetException] when no composite has this id. */
    abstract fun getCompositeArticle(id: Long): io.reactivex.Single<CompositeArticle>

    /**
     * The stored composite as a list of at most one article, empty when none is stored; on
     * RxJava 3 for the repositories.
     */
    fun findById(id: Long): io.reactivex.rxjava3.core.Single<List<ArticleEntity>> =
        io.reactivex.rxjava3.core.Single.fromPublisher(
            getCompositeArticle(id)
                .map { listOfNotNull(it.toArticleEntity()) }
                .onErrorResumeNext { error: Throwable ->
                    if (error is EmptyResultSetException) io.reactivex.Single.just(emptyList())
                    else io.reactivex.Single.error(error)
                }
                .toFlowable()
        )
}
