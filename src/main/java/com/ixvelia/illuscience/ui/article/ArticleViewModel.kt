/*
 * Backs an article screen with data-bound fields: onStart loads the article and subscribes to
 * favourite and audio playback streams, and every result is moved to the main thread before it
 * touches a field. onArticleResult copies one loaded article into the observable fields, maps its
 * widgets to content blocks, pre-fetches parallax images and builds the related items. Click
 * listeners and the Navigator callbacks send navigation to the view. Favourite state is written
 * from several places (two repository streams, related-item clicks and toggleFavorite), so the
 * last one to emit decides what isFavorite shows.
 */
package com.ixvelia.illuscience.ui.article

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import androidx.databinding.ObservableField
import base.BaseViewModel
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.audio.AudioPlaybackSubjects
import app.favorites.FavoriteRepository
import app.favorites.FavoritesStore
import app.favorites.FeedRepository
import app.action.InAppMessage
import app.action.MessageBus
import app.common.ErrorReporter
import app.core.AnalyticsTracker
import app.delegates.bindable
import app.article.ArticleResult
import app.article.Image
import app.article.RelatedTeaser
import app.article.ContentBlock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import app.logging.Logger
import mapping.ArticleBlockMapper
import app.media.PlaybackStatus
import org.koin.core.component.inject
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import app.recyclerview.GalleryClickListener
import app.recyclerview.ItemClickListener
import app.ui.IconViewModel
import app.ui.TeaserClickListener
import imaging.ImageLoader
import session.SessionManager

/**
 * Every lookup and tracking call uses articleId from the constructor, and isMenuArticle is stored
 * alongside it. Navigation goes through the view, which must be null or implement Navigator, or
 * the `as Navigator?` casts throw ClassCastException.
 */
@Suppress("ReturnCount")
class ArticleViewModel(
    private val articleId: Long,
    private val isMenuArticle: Boolean
) : BaseViewModel(), TeaserClickListener, ItemClickListener, GalleryClickListener {

    /**
     * Koin's inject() is lazy, so each dependency is resolved on first access rather than when the
     * view model is built.
     */
    private val context: Context by inject()
    private val sessionManager: SessionManager by inject()
    private val tracker: AnalyticsTracker by inject()
    private val audioSubjects: AudioPlaybackSubjects by inject()
    private val feedRepository: FeedRepository by inject()
    private val notifier: MessageBus by inject()
    private val favoriteRepository: FavoriteRepository by inject()
    private val favoritesStore: FavoritesStore by inject()

    /**
     * Formats publishedAt as a short date in the device's locale.
     */
    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)

    // Notifies the bindings of the favourite label and the favourite state on change
    var isFavorite: Boolean by bindable(false, intArrayOf(BR.favoriteLabelRes, BR.favorite))
    /**
     * Derived on every read, so it needs no stored state; the bindable delegate on isFavorite
     * announces BR.favoriteLabelRes so the label refreshes with the flag.
     */
    val favoriteLabelRes: Int
        get() =
            if (isFavorite) {
                R.string.favorite_remove
            } else {
                R.string.favorite_add
            }

    val isDownloading = ObservableField<Boolean>(false)

    val isLoading = ObservableField<Boolean>(true)

    val isPlaying = ObservableField<Boolean>(false)

    val backgroundColor = ObservableField<Int>(Color.TRANSPARENT)

    val textColor = ObservableField<Int>(Color.TRANSPARENT)

    val hasAudioTime = ObservableField<Boolean>(false)

    /**
     * Holds -1 when the article has no audio time; hasAudioTime is set at the same moment so
     * bindings can tell the two cases apart.
     */
    val audioTime = ObservableField<Int>()

    val headerImage = ObservableField<Image>()

    val parallaxImage = ObservableField<Image>()

    /** The parallax image shown before the current one. */
    val lastImage = ObservableField<Image>()

    /** The article body is shown once the article has loaded. */
    val contentVisible = ObservableField<Boolean>(false)

    // The favourite toggle shows once the article has loaded; notifies binding id 1
    var isToggleVisible: Boolean by bindable(false, intArrayOf(1))

    val articleSubtitle = ObservableField<String>()

    val category = ObservableField<String>()

    val title = ObservableField<String>()

    val description = ObservableField<String>()

    val consumptionTime = ObservableField<Int>()

    /**
     * Passing consumptionTime as a dependency makes this field notify whenever consumptionTime
     * changes; get() then formats it on demand, for example 7 becomes article_consumption_time
     * with "7", and null stays null.
     */
    val consumptionLabel = object : ObservableField<String>(consumptionTime) {
        override fun get(): String? {
            return consumptionTime.get()?.let { time ->
                context.getString(R.string.article_consumption_time, time.toString())
            }
        }
    }

    val authorText = ObservableField<String>()

    val publishedText = ObservableField<String>()

    val teaserCopyright = ObservableField<String>()

    val contentBlocks = ObservableField<List<ContentBlock>>(emptyList())

    val hasRelated = ObservableField<Boolean>(true)

    val relatedItems = ObservableField<List<IconViewModel>>(emptyList())

    /**
     * Opens headerImage, which holds article.image or, failing that, the teaser image.
     */
    val onImageClick = View.OnClickListener {
        val image = headerImage.get()
        // The header image opens only when its URL does not end in ".gif", and the check is
        // case-sensitive.
        if (image != null && !image.url.endsWith(".gif")) {
            (view as Navigator?)?.openImage(image)
        }
    }

    val onPlayClick = View.OnClickListener {
        tracker.logTranscriptPlay(articleId)
        (view as Navigator?)?.openAudioPlayer(articleId, title.get() ?: "")
    }

    val onSubscribeClick = View.OnClickListener { (view as Navigator?)?.openLogin() }

    /**
     * Shows the same not-found message for a missing article and for a failed load.
     */
    private fun showNotFoundError() {
        val message = context.resources.getString(R.string.article_not_found_title)
        val subtitle = context.resources.getString(R.string.article_not_found_subtitle)
        notifier.show(InAppMessage(message, subtitle, false, null, 10_000))
    }

    override fun onStart() {
        super.onStart()
        // The article load is started before the favourite and playback subscriptions are
        // registered.
        loadArticle()
        addDisposable(
            favoriteRepository.isFavorite(articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isFavorite = it },
                    { e -> Logger.warn("Failed fetching favorite data: $e") }
                )
        )
        // For PLAY, PAUSE and LOADING, isPlaying is true only when the status belongs to this
        // article; for example, a status for article 42 on the screen for article 7 sets false.
        addDisposable(
            audioSubjects.playbackStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status ->
                        when (status.state) {
                            PlaybackStatus.PLAY, PlaybackStatus.PAUSE, PlaybackStatus.LOADING ->
                                isPlaying.set(status.articleId == articleId)
                            PlaybackStatus.STOP -> isPlaying.set(false)
                        }
                    },
                    { e -> Logger.error(e, "PlaybackState stream crashed!") }
                )
        )
        // Asks the repository to refresh its favourites and ignores the result; changes reach this
        // screen through getFavoritesStream below.
        addDisposable(
            favoriteRepository.refreshFavorites()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        )
        addDisposable(
            favoriteRepository.getFavoritesStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { favorites ->
                        isFavorite = favorites.map { it.teaser.id }.contains(articleId)
                    },
                    { e -> Logger.error(e, "Favorites feed stream crashed!") }
                )
        )
    }

    private fun loadArticle() {
        // The composite is observed on the io scheduler and delivered on the main thread, so every
        // handler may write bindable fields directly.
        val disposable = feedRepository.observeResolvedComposite(articleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onArticleResult(it) },
                { onArticleError(it) }
            )
        // Registered through addLoadingDisposable, unlike the other subscriptions, which use
        // addDisposable.
        addLoadingDisposable(disposable)
    }

    private fun onArticleResult(result: ArticleResult) {
        Logger.debug("Result: $result")
        when {
            // While a download is running, only isDownloading changes, and all other fields keep
            // their previous values.
            result.isDownloading -> isDownloading.set(true)
            else -> {
                isDownloading.set(false)
                val article = result.article
                // When the article is missing, the method returns before isLoading is cleared, so
                // the screen keeps its loading state behind the error message.
                if (article == null) {
                    Logger.warn("Article not found! Show error!")
                    ErrorReporter.report(IllegalArgumentException("Article not found! Show error!"))
                    showNotFoundError()
                    return
                }
                isLoading.set(false)
                contentVisible.set(true)
                isToggleVisible = true
                hasAudioTime.set(article.audioTime != null)
                audioTime.set(article.audioTime ?: -1)
                // The teaser image is the fallback, and the two colours below are read back from
                // this field so they match the image actually shown.
                headerImage.set(article.image ?: article.teaserImage)
                // Colours come from the header image's palette values, and the resource colours
                // are used when no image is set.
                backgroundColor.set(headerImage.get()?.mutedDark ?: context.getColor(R.color.article_background_default))
                textColor.set(headerImage.get()?.vibrantLight ?: context.getColor(R.color.article_text_default))
                category.set(article.category)
                title.set(article.title)
                description.set(article.description)
                // authorText is written only when the article has an author and otherwise keeps
                // its previous value.
                article.author?.let { author ->
                    authorText.set(String.format(context.getString(R.string.article_author_format), author))
                }
                publishedText.set(article.publishedAt.format(dateFormatter))
                consumptionTime.set(article.consumptionTime)
                teaserCopyright.set(article.teaserImage.copyright)
                // Widgets that ArticleBlockMapper cannot turn into a block are dropped, so
                // blocks.size can be smaller than widgets.size.
                val blocks = article.widgets.mapNotNull { widget ->
                    ArticleBlockMapper.toContentBlock(widget)
                }
                contentBlocks.set(blocks)
                Logger.debug("Did find article with ${blocks.size} valid widgets.")

                blocks.forEach { block ->
                    when (block) {
                        is ContentBlock.ParallaxGallery -> {
                            // Every image in every parallax gallery is pre-loaded at the full
                            // display size in pixels, so the images are cached before the user
                            // scrolls to them.
                            block.images.forEach { image ->
                                val imageSize = Resources.getSystem().displayMetrics
                                val imageUrl = image.buildImageUrl(imageSize.widthPixels, imageSize.heightPixels)
                                Logger.debug("Pre-fetching parallax gallery image $imageUrl")
                                ImageLoader.with(context).load(imageUrl).preload()
                            }
                        }
                        else -> {}
                    }
                }
                (blocks.firstOrNull { it is ContentBlock.ParallaxGallery } as ContentBlock.ParallaxGallery?)?.let { gallery ->
                    parallaxImage.set(gallery.images.first())
                }
                hasRelated.set(article.related.isNotEmpty())
                relatedItems.set(
                    article.related.map { item ->
                        IconViewModel(item, this@ArticleViewModel::onFavoriteClick)
                    }
                )
                tracker.logContentCategory(article.id, article.category)
                tracker.logContentTitle(article.id, article.title)
            }
        }
    }

    /**
     * Clears the download flag so the progress state does not stay on after the error message.
     */
    private fun onArticleError(e: Throwable) {
        Logger.error(e)
        ErrorReporter.report(e)
        isDownloading.set(false)
        showNotFoundError()
    }

    private fun openTeaser(teaser: RelatedTeaser) {
        // Access is checked on every teaser click. Users without access are sent to the login instead
        // of the article.
        val disposable = sessionManager
            .userState()
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state.hasValidSubscription) {
                    // The article's consumption time decides which teaser event is tracked
                    if ((consumptionTime.get() ?: 0) <= 5) {
                        tracker.logShortReadToRelatedArticle(articleId, teaser.id)
                    } else {
                        tracker.logLongReadToRelatedArticle(articleId, teaser.id)
                    }
                    (view as Navigator?)?.openArticle(teaser.id, teaser.title)
                } else {
                    (view as Navigator?)?.openLogin()
                }
            }, { e ->
                Logger.error(e, "UserState stream crashed!")
            })
        addDisposable(disposable)
    }

    override fun onTeaserClick(teaser: RelatedTeaser) = openTeaser(teaser)

    override fun onImageClick(image: Image) {
        // Only non-GIF images open from content blocks, as from the header (onImageClick).
        if (image.url.endsWith(".gif").not()) {
            (view as Navigator?)?.openImage(image)
        }
    }

    /**
     * Only ContentBlock.Gallery opens a screen, and every other block type is only logged.
     */
    override fun onGalleryClick(item: ContentBlock) {
        when (item) {
            is ContentBlock.Gallery -> (view as Navigator?)?.openGallery(item)
            else -> Logger.debug("No click action for ${item.simpleTypeName()}")
        }
    }

    /**
     * The articleId parameter shadows the property and is the related item's id; favorite true
     * means add and false means remove.
     */
    private fun onFavoriteClick(articleId: Long, favorite: Boolean) {
        val completable = (
            if (favorite) {
                // Adding also resolves the article's composite, and merge completes only after
                // both sources complete, failing if either fails.
                Completable.merge(
                    listOf(
                        favoriteRepository.addFavorite(articleId),
                        feedRepository.observeResolvedComposite(articleId).ignoreElements()
                    )
                )
            } else {
                favoriteRepository.removeFavorite(articleId)
            }
            ).observeOn(AndroidSchedulers.mainThread())
        // Errors are only logged, and nothing changes on success because the favourites stream
        // updates the state.
        addDisposable(completable.subscribeBy(onError = { Logger.warn("Failed updating favorite data") }))
    }

    /**
     * Read synchronously from FavoritesStore on each access, independent of the isFavorite flag.
     */
    val hasFavorite: Boolean
        get() = favoritesStore.favoriteIds().contains(articleId)

    val articleIdValue: Long get() = articleId

    /**
     * Removes the article from favorites when it is one, adds it otherwise.
     * The flag changes on subscribe and is reverted on failure.
     */
    fun toggleFavorite() {
        // The branch is picked from the flag's current value, so two quick taps toggle twice, once
        // in each direction.
        if (isFavorite) {
            val disposable = favoriteRepository.removeFavorite(articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isFavorite = false }
                .subscribe({}, { e ->
                    isFavorite = true
                    Logger.warn("Failed to remove Article $articleId from Favorites: $e")
                })
            addDisposable(disposable)
        } else {
            val disposable = favoriteRepository.addFavorite(articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isFavorite = true }
                .subscribe({}, { e ->
                    isFavorite = false
                    Logger.warn("Failed to mark Article $articleId as favorite: $e")
                })
            addDisposable(disposable)
        }
    }

    /**
     * Implemented by the view that hosts this view model, and every call comes from a click
     * handler or a subscription result on the main thread.
     */
    interface Navigator {
        fun openImage(image: Image)
        fun openAudioPlayer(id: Long, title: String)
        fun openLogin()
        fun openGallery(item: ContentBlock.Gallery)
        fun openArticle(id: Long, title: String)
        fun goBack()
    }
}
