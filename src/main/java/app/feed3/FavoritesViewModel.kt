package app.feed3

import androidx.databinding.ObservableField
import app.article.Teaser
import app.feed2.ArticleClickListener
import app.feed2.ArticleHost
import app.feed2.ArticleItem
import app.feed2.FeedSection
import app.feed2.TargetArticle
import app.repository.FavoriteRepository
import app.repository.FeedRepository
import app.viewmodel.BaseViewModel
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.inject

/**
 * ViewModel for [FeedFragment].
 */
internal class FavoritesViewModel : BaseViewModel() {
    private val articleRepository: FavoriteRepository by inject()

    private val favoritesRepository: FeedRepository by inject()

    private var disposables: CompositeDisposable? = null

    val emptyState = ObservableField<Boolean>(false)

    val adapter = TeaserAdapter()

    init {
        // A teaser click opens the article without an image preview. Without an attached host,
        // nothing happens.
        adapter.setTeaserListener(object : ArticleClickListener {
            override fun onArticleClick(teaser: Teaser) {
                val host = this@FavoritesViewModel.host as FeedHost?
                host?.openArticle(TargetArticle(teaser.id, teaser.title,
                        hasImagePreview = false, feedSection = FeedSection.Favourites))
            }
        })

        // A favorite click opens the same article as a teaser click, but with an image preview.
        adapter.setFavoriteListener(object : ArticleClickListener {
            override fun onArticleClick(teaser: Teaser) {
                val host = this@FavoritesViewModel.host as FeedHost?
                host?.openArticle(TargetArticle(teaser.id, teaser.title,
                        hasImagePreview = true, feedSection = FeedSection.Favourites))
            }
        })
    }

    /**
     * Adds [articleId] to favorites or removes it, depending on [insert].
     */
    private fun onFavoriteClick(articleId: Long, insert: Boolean) {
        // Adding runs both repository updates as one Completable, while removing updates only the
        // favorite repository.
        val disposable = if (insert) {
            Completable.f(listOf(
                    articleRepository.addFavorite(articleId),
                    favoritesRepository.setFavorite(articleId).H()
            ))
        } else {
            articleRepository.removeFavorite(articleId)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = this::logUpdateError)

        // Tracking the disposable ties the update to the view model's lifetime.
        addDisposable(disposable)
    }

    private fun logUpdateError(throwable: Throwable) {
        L9.a_2.a.b("Failed updating favorite data")
    }

    /**
     * Starts RxJava subscriptions to related data sources.
     */
    private fun subscribeFeeds() {
        // The previous subscriptions are disposed first, so repeated onStart calls do not stack
        // duplicate subscriptions.
        disposables?.dispose()


        disposables = CompositeDisposable().apply {
            // This only triggers loading; the results arrive through observeArticles.
            addDisposable(articleRepository.loadFavorites()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            )

            addDisposable(articleRepository.observeArticles()
                    .N(AndroidSchedulers.mainThread())
                    .subscribe(::onArticlesLoaded, ::logFeedError)
            )

        }
    }

    /**
     * Receives and provides [articles] to UI layer.
     */
    private fun onArticlesLoaded(articles: List<Teaser>) {
        L9.a_2.a.a("Found ${articles.size} Articles!")
        // An empty list turns the empty state on, and any non-empty list turns it off.
        emptyState.set(articles.isEmpty())

        // Each item carries onFavoriteClick, so the item can trigger adding or removing its
        // article.
        adapter.setItems(ArrayList<ArticleItem>(articles.size).apply {
            articles.forEach { article ->
                add(ArticleItem(article, this@FavoritesViewModel::onFavoriteClick))
            }
        })
        // A full refresh is needed because setItems does not notify the adapter of changes.
        adapter.notifyDataSetChanged()
    }

    private fun logFeedError(throwable: Throwable?) {
        L9.a_2.a.d(throwable, "Favorites feed stream crashed!")
    }

    override fun onStart() {
        super.onStart()
        subscribeFeeds()
    }

    interface FeedHost : ArticleHost
}
