/*
 * Loads audio teasers on start, drops those whose id is already a favorite, and on the main thread
 * replaces the adapter's whole list each time the stream emits. Each item carries onFavoriteClick,
 * which adds or removes the favorite in the repositories and only logs failures. Tapping a teaser
 * asks the attached view, as FeedHost, to open it in the Listen section.
 */
package app.feed

import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.logging.Logger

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

import base.BaseViewModel

import org.koin.core.component.inject

class FeedViewModel : BaseViewModel() {
    interface FeedHost : ArticleHost

    private val articleRepository: ArticleRepository by inject()

    private val favorites: FavoritesStore by inject()

    private val feedRepository: FeedRepository by inject()
    private val favoriteRepository: FavoriteRepository by inject()

    private fun onFavoriteError(error: Throwable) {
        Logger.logDebug("Failed updating favorite data")
    }

    private fun onFavoriteClick(id: Long, isFavorite: Boolean) {
        // Adding also subscribes to the resolved composite for that id; the merge completes only
        // once both the add and that stream complete, and an error from either reaches
        // onFavoriteError.
        val action =
            if(isFavorite) Completable.merge(listOf(favoriteRepository.addFavorite(id), feedRepository.observeResolvedComposite(id).ignoreElements()))
            else favoriteRepository.removeFavorite(id)
        addDisposable(action.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(::onFavoriteError))
    }

    val adapter : ArticleAdapter = ArticleAdapter().apply {
        setClickListener(object : ArticleClickListener {
            override fun onTeaserClick(teaser: Teaser) {
                (view as FeedHost?)?.openArticle(TargetArticle(teaser.id, teaser.title, true, FeedSection.Listen))
            }
        })
    }

    private fun excludeFavorites(teasers: List<Teaser>): List<Teaser> =
        teasers.filterNot { it.id in favorites.favoriteIds() }

    private fun populateAdapter(list: List<Teaser>) {
        Logger.logVerbose("Found ${list.size} Articles!")
        adapter.setItems(list.map { ArticleItem(it, ::onFavoriteClick) })
        adapter.notifyDataSetChanged()
    }

    private fun onStreamError(e: Throwable) {
        Logger.logThrowableMessage(e, "Audio feed stream crashed!")
    }

    override fun onStart() {
        super.onStart()
        addDisposable(articleRepository.getAudioTeasers()
            .observeOn(AndroidSchedulers.mainThread())
            .map(::excludeFavorites)
            .subscribe(::populateAdapter, ::onStreamError))
    }
}
