package feed

import app.favorites.ArticleRepository
import app.favorites.FavoriteRepository
import app.favorites.FavoritesStore
import app.favorites.FeedRepository
import app.article.Teaser
import app.feed2.ArticleClickListener
import app.feed2.ArticleHost
import app.feed2.ArticleItem
import app.feed2.FeedSection
import app.feed2.TargetArticle
import app.logging.Logger
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.core.Completable
import base.BaseViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * View model of the feed fragment.
 */
class FeedViewModel : BaseViewModel() {

    // The repositories supporting our viewModel
    private val favoritesStore: FavoritesStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FavoritesStore>()
    }
    private val articleRepository: ArticleRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ArticleRepository>()
    }
    private val feedRepository: FeedRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FeedRepository>()
    }
    private val favoriteRepository: FavoriteRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FavoriteRepository>()
    }

    // Listener that opens a selected article
    interface FeedListener : ArticleHost

    /**
     * Create the list adapter.
     */
    val adapter = TeaserAdapter().apply {
        // Tapped teasers always open in the ShortReads section with the boolean flag set to false.
        setListener(object : ArticleClickListener {
            override fun onTeaserClick(teaser: Teaser) {
                (view as FeedListener?)?.openArticle(
                    TargetArticle(teaser.id, teaser.title, false, FeedSection.ShortReads)
                )
            }
        })
    }

    /**
     * Loads the feed and shows it in the adapter.
     */
    override fun onStart() {
        super.onStart()

        // Feed is loaded from a repository.
        // Removes everything that is a favorite.
        val loadArticles = articleRepository.getFeaturedTeasers()
            .observeOn(AndroidSchedulers.mainThread())
            .map { teasers: List<Teaser> -> filterNewTeasers(teasers) }
            .doOnError { Logger.dispatcher.logThrowable(it) }

        // Load articles and subscribe view model to display them
        val loader = loadArticles.subscribe(this::onArticlesLoaded, this::logSubscribeError)
        // Registered with the view model, so the subscription is released together with it.
        addDisposable(loader)
    }

    /**
     * Filter teasers for articles that are not favorites.
     *
     * @param teasers A list of teasers
     * @return The new teasers to show
     */
    private fun filterNewTeasers(teasers: List<Teaser>): List<Teaser> =
        teasers.filterNot {
            // favoriteIds() is called once per teaser rather than once per list, so favorites
            // added while filtering can still take effect.
            favoritesStore.favoriteIds().contains(it.id)
        }

    /**
     * Updates the viewModel with new teasers.
     *
     * @param teasers The teasers to display
     */
    private fun onArticlesLoaded(teasers: List<Teaser>) {
        // Update the viewModel - by converting teasers
        Logger.dispatcher.logVerbose("Found ${teasers.size} Articles!")

        // Create an article list with favoriteCallbacks
        val articles = mutableListOf<ArticleItem>()
        // Each item gets onFavoriteClick as its callback, so starring an item goes back to this
        // view model.
        teasers.mapTo(articles) {
            ArticleItem(it, this::onFavoriteClick)
        }

        // Hand the articles to the adapter
        adapter.setTeasers(articles)

        // Tell the view that the data has changed
        adapter.notifyDataSetChanged()
    }

    /**
     * Prints an error - including a stacktrace when subscribing fails.
     *
     * @param e The exception that occurred
     */
    private fun logSubscribeError(e: Throwable) {
        Logger.dispatcher.logThrowableMessage(e, "Express feed stream crashed!")
    }

    /**
     * Display an error received during favorite update.
     *
     * @param e The exception that occurred
     */
    private fun logFavoriteError(e: Throwable) {
        Logger.dispatcher.logDebug("Failed updating favorite data because of $e")
    }

    /**
     * Set/Clear the favorite flag for a given article id.
     *
     * @param id The Article that was starred by the user
     * @param favorite true to add, false to remove
     */
    private fun onFavoriteClick(id: Long, favorite: Boolean) {
        val updateFavorite =
            if (favorite) {
                // When adding a favorite, storing the favorite and loading the article are
                // combined into one operation.
                Completable.merge(
                    listOf(
                        favoriteRepository.addFavorite(id),
                        feedRepository.observeResolvedComposite(id).ignoreElements()
                    )
                )
            } else {
                // Removing a favorite only updates the favorite repository; no article load is
                // needed.
                favoriteRepository.removeFavorite(id)
            }

        val processFavorite = updateFavorite
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(this::logFavoriteError)

        addDisposable(processFavorite)
    }
}
