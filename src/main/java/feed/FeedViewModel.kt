package feed

import data.ArticleRepository
import data.FavoriteRepository
import data.FavoritesStore
import data.FeedRepository
import app.article.Teaser
import app.feed2.ArticleClickListener
import app.feed2.ArticleHost
import app.feed2.ArticleItem
import app.feed2.FeedSection
import app.feed2.TargetArticle
import app.logging.Logger
import K6.f
import m6.b_2
import common.BaseViewModel
import o6.a_2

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
                (listener as FeedListener?)?.onArticleSelected(
                    TargetArticle(teaser.id, teaser.title, false, FeedSection.ShortReads)
                )
            }
        })
    }

    /**
     * Loads the feed and shows it in the adapter.
     */
    override fun loadFeed() {
        super.loadFeed()

        // Feed is loaded from a repository.
        // Removes everything that is a favorite.
        val loadArticles = articleRepository.teasers()
            .o(a_2.a())
            .n { teasers: List<Teaser> -> filterNewTeasers(teasers) }
            .f { Logger.dispatcher.logThrowable(it) }

        // Load articles and subscribe view model to display them
        val loader = loadArticles.x(this::onArticlesLoaded, this::logSubscribeError)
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
                b_2.f(
                    listOf(
                        favoriteRepository.addFavorite(id),
                        feedRepository.loadArticle(id).H()
                    )
                )
            } else {
                // Removing a favorite only updates the favorite repository; no article load is
                // needed.
                favoriteRepository.removeFavorite(id)
            }

        val processFavorite = updateFavorite
            .n(a_2.a())
            .f(this::logFavoriteError)

        addDisposable(processFavorite)
    }
}
