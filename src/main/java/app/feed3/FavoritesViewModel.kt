/*
 * Feeds the favorites list screen. On each start it subscribes to the repository's favorites
 * stream, turns every emitted list into teaser models and hands them to the adapter on the main
 * thread, and only then asks the repository to refresh. Each row carries this view model's
 * add/remove callback, and those writes go back through the repositories with errors only logged.
 * Row clicks become article-open requests for the attached host view, with the audio flag set by
 * which part of the row was tapped.
 */
package app.feed3

import androidx.databinding.ObservableField
import app.article.Teaser
import app.feed2.ArticleClickListener
import app.feed2.ArticleHost
import app.feed2.ArticleItem
import app.feed2.FeedSection
import app.feed2.TargetArticle
import app.favorites.FavoriteRepository
import app.favorites.FeedRepository
import app.logging.Logger
import app.teaser.toModel
import base.BaseViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.core.component.inject

/**
 * ViewModel for [FeedFragment].
 */
internal class FavoritesViewModel : BaseViewModel() {
    private val favoriteRepository: FavoriteRepository by inject()

    private val feedRepository: FeedRepository by inject()

    /**
     * Holds only the feed subscriptions and is replaced on every start, while one-off favorite
     * updates go to the base class through addDisposable.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Mirrors whether the last received list was empty, and stays false until the first list
     * arrives.
     */
    val emptyState = ObservableField<Boolean>(false)

    val adapter = TeaserAdapter()

    init {
        // A teaser click opens the article to read. Without an attached host, nothing happens.
        adapter.setTeaserListener(object : ArticleClickListener {
            override fun onTeaserClick(teaser: Teaser) {
                val host = this@FavoritesViewModel.view as FeedHost?
                host?.openArticle(TargetArticle(teaser.id, teaser.title,
                        isAudio = false, feed = FeedSection.Favourites))
            }
        })

        // A click on the row's audio part opens the same article as audio.
        adapter.setFavoriteListener(object : ArticleClickListener {
            override fun onTeaserClick(teaser: Teaser) {
                val host = this@FavoritesViewModel.view as FeedHost?
                host?.openArticle(TargetArticle(teaser.id, teaser.title,
                        isAudio = true, feed = FeedSection.Favourites))
            }
        })
    }

    /**
     * Adds [articleId] to favorites or removes it, depending on [insert].
     */
    private fun onFavoriteClick(articleId: Long, insert: Boolean) {
        // Adding also subscribes to the article's resolved composite with its items dropped. The
        // merged Completable then finishes only when both the add and that stream complete, and it
        // fails as soon as either fails.
        val disposable = if (insert) {
            Completable.merge(listOf(
                    favoriteRepository.addFavorite(articleId),
                    feedRepository.observeResolvedComposite(articleId).ignoreElements()
            ))
        } else {
            favoriteRepository.removeFavorite(articleId)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = this::logUpdateError)

        addDisposable(disposable)
    }

    private fun logUpdateError(throwable: Throwable) {
        Logger.logDebug("Failed updating favorite data")
    }

    /**
     * Starts RxJava subscriptions to related data sources.
     */
    private fun subscribeFeeds() {
        // Disposing the previous set first stops a second start from leaving two live
        // subscriptions that would both push lists into the adapter.
        disposables?.dispose()


        disposables = CompositeDisposable().apply {
            add(favoriteRepository.getFavoritesStream()
                    .map { favorites -> favorites.map { it.toModel() } }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onArticlesLoaded, ::logFeedError)
            )

            // This only triggers loading; the results arrive through the stream above, which does not
            // replay, so it is subscribed first.
            add(favoriteRepository.refreshFavorites()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            )

        }
    }

    /**
     * Receives and provides [articles] to UI layer.
     */
    private fun onArticlesLoaded(articles: List<Teaser>) {
        Logger.logVerbose("Found ${articles.size} Articles!")
        // The empty flag is set before the rows are replaced, so an empty list shows the empty
        // state even though the adapter is then given zero items.
        emptyState.set(articles.isEmpty())

        // Each row gets onFavoriteClick as its callback, so toggling a row reaches the
        // repositories through this class.
        adapter.setItems(ArrayList<ArticleItem>(articles.size).apply {
            articles.forEach { article ->
                add(ArticleItem(article, this@FavoritesViewModel::onFavoriteClick))
            }
        })
        // setItems only swaps the list reference, so the full redraw has to be requested here.
        adapter.notifyDataSetChanged()
    }

    private fun logFeedError(throwable: Throwable?) {
        Logger.logThrowableMessage(throwable, "Favorites feed stream crashed!")
    }

    override fun onStart() {
        super.onStart()
        subscribeFeeds()
    }

    interface FeedHost : ArticleHost
}
