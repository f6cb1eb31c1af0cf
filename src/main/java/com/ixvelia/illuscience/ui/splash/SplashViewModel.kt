/*
 * Runs the splash start-up from the constructor. A short timer publishes the Idle and then the
 * Loading theme, and Loading starts rotating splash content indices. A database sync is started,
 * and its article count and sync events decide whether data is ready or an Error theme is shown.
 * Navigation waits for the teaser image preload and a two-second timer. Every theme passes through
 * stateSubject, whose shared stream mirrors it into state; an Error stops the timer and the
 * rotation, and startSplash retries.
 */
package com.ixvelia.illuscience.ui.splash

import session.SessionManager
import app.favorites.ArticleRepository
import app.favorites.FeedRepository
import app.favorites.SynchController
import app.article.Image
import app.article.SynchEvent
import app.article.SynchProgress
import app.article.SyncState
import app.article.Teaser
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.databinding.ObservableField
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import content.SplashContent
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target
import settings.SettingsStore
import style.TeaserStyleHelper
import imaging.ImageLoader
import app.core.timerOnMainThread
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.toObservable
import io.reactivex.rxjava3.kotlin.zipWith
import com.jakewharton.rxrelay3.BehaviorRelay
import base.BaseViewModel
import com.ixvelia.illuscience.R
import app.logging.Logger
import java.util.concurrent.TimeUnit

/**
 * Drives the splash screen: rotates the splash content while loading, prefetches teaser images once
 * articles are in the database and then hands over to the [SplashView].
 */
class SplashViewModel : BaseViewModel() {

    /**
     * Index into [teaserList] of the splash content currently shown; [Int.MAX_VALUE] when none is shown.
     */
    val prefetchCount = ObservableField(Int.MAX_VALUE)
    /**
     * Each dependency is fetched from Koin on first access; context is read in init, so it
     * resolves during construction.
     */
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }
    private val sessionManager: SessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SessionManager>()
    }
    private val feedRepository: FeedRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<FeedRepository>()
    }
    private val contentSync: SynchController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SynchController>()
    }
    private val articleRepository: ArticleRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ArticleRepository>()
    }
    private val settingsStore: SettingsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SettingsStore>()
    }
    /**
     * Holds the latest theme for data binding and is written only by the doOnNext of sharedState.
     */
    private val currentState = ObservableField<SplashTheme>(SplashTheme.Initial())
    val state: ObservableField<SplashTheme>
        get() = currentState
    private val stateSubject = BehaviorRelay.create<SplashTheme>()
    /**
     * share() gives the timer, rotation and error filter one upstream subscription, so
     * currentState is set once per theme, not once per subscriber.
     */
    private val sharedState = stateSubject.doOnNext {
        currentState.set(it)
    }
        .share()

    /**
     * Each Error theme stops the timer and the rotation, and resets prefetchCount so no content
     * counts as shown.
     */
    private val stateChanges = sharedState
        .filter { it is SplashTheme.Error }
        .doOnNext { prefetchCount.set(Int.MAX_VALUE) }

    /**
     * Completes with the number of prefetched images: the teasers are preloaded concurrently and a
     * running count starting at 0 is compared with the teaser count. With 3 teasers the scan emits
     * 0, 1, 2, 3 and stops at 3, so last yields 3; with no teasers the first 0 already matches.
     */
    private fun teasersLoadObservable() = articleRepository.getShortTeasers(10)
        .flatMap { teasers ->
            val teaserStates = teasers.mapIndexed { index, teaser ->
                val dimensions = TeaserStyleHelper.imageSize(context.resources, index, teaser)
                Pair(teaser.image, dimensions)
            }
            teaserStates.toObservable()
                .flatMapSingle {
                    val image = it.first
                    val pixelW = it.second.first
                    val pixelH = it.second.second

                    prefetchImage(image, pixelW, pixelH)
                }.scan(0) { acc: Int, _: Unit -> acc + 1 }
                .doOnNext {
                    logPrefetchCount(it)
                }
                .takeUntil {
                    isLastTeaser(teasers, it)
                }
                .last(0)
        }

    val teaserList = SplashContent.rotations

    init {

        val splashTimerMs = context.resources.getInteger(R.integer.splash_timer_ms).toLong()
        val splashDebounceMs = context.resources.getInteger(R.integer.splash_debounce_ms).toLong()
        // Ticks at 0 ms and again after splashDebounceMs, so zipping pairs Idle with the first
        // tick and Loading with the second.
        val splashTimer = Observable.just(0L, splashDebounceMs)
            .concatMap { Observable.timer(it, TimeUnit.MILLISECONDS) }

        val subject = Observable.just<SplashTheme>(SplashTheme.Idle(), SplashTheme.Loading())
        // Stops once an Error theme appears, so a late Loading cannot overwrite it; a timer
        // failure becomes an Error theme.
        val timerSubject = subject.zipWith(splashTimer)
            .map { it.first }
            .takeUntil(stateChanges)
            .onErrorReturn { SplashTheme.Error() }

        addDisposable(timerSubject.subscribe {
            publishState(it)
        })

        // While loading, step backwards through the splash content until an error is published.
        addDisposable(sharedState
            .filter { it is SplashTheme.Loading }
            .switchMap {
                // Starts at lastIndex, then tick n gives lastIndex - (n+1) % size; with 3 items
                // the indices run 2, 1, 0, 2, 1. switchMap restarts at lastIndex whenever Loading
                // is published again.
                Observable.interval(splashTimerMs, TimeUnit.MILLISECONDS)
                    .map { teaserList.lastIndex - (it.toInt() + 1) % teaserList.size }
                    .startWithItem(teaserList.lastIndex)
                    .takeUntil(stateChanges)
            }
            .subscribe({
                consumeCount(it)
            }, {
                logStreamError(it)
            }))

        // Emits once articles are in the database; the first emission starts the teaser image prefetch.
        val completionRelay = BehaviorRelay.create<Unit>()
        // take(1) means only the first readiness signal counts, and later accepts are ignored.
        val dataReady = completionRelay.take(1L).singleOrError()
            .flatMap { teasersLoadObservable() }
            .ignoreElement()
            .doOnComplete { Logger.logDebug("Did load articles.") }
        val splashTimerDone = timerOnMainThread(2000L).doOnComplete { logTimerExpired() }
        // For each session state, navigation waits until the prefetch and the two-second timer
        // have both completed; if either fails, the error is only logged and no navigation
        // happens.
        addDisposable(sessionManager.sessionFlow()
            .flatMap { sessionState ->
                dataReady.mergeWith(splashTimerDone).toSingleDefault("").flatMap { Single.just(sessionState) }
            }
            .subscribe({
                updateSplashView()
            }, {
                consumeError(it)
            }))

        val stateStream = Observable.combineLatest(
            feedRepository.observeCount(),
            contentSync.synchEvents(),
            { count: Long, event: SynchEvent -> Pair(count, event) })
        addDisposable(
            stateStream
                .onErrorReturn {
                    // A failed count or event stream becomes a zero count with an Error event,
                    // which handleArticleCount reports as an Error theme.
                    Logger.logErrorMessage(it, "Database composite count or DataManager SynchEvents crashed!")
                    Pair(0L, SynchEvent(SyncState.Error, SynchProgress.zero))
                }
                .subscribe { handleArticleCount(completionRelay, it) }
        )
        contentSync.startSynch(context)
    }

    /**
     * While inserting or deleting, data counts as ready once a page has been processed and
     * articles exist. On Done or Error it is ready if any articles exist; otherwise an Error theme
     * is published. For example, Done with 0 articles shows the error, while Error with 5 articles
     * still proceeds. Idle changes nothing.
     */
    private fun handleArticleCount(completionRelay: BehaviorRelay<Unit>, countAndEvent: Pair<Long, SynchEvent>) {
        val atomCount: Long = countAndEvent.first
        val event: SynchEvent = countAndEvent.second

        Logger.logDebug("$event, Articles in database: $atomCount. ")

        when (event.state) {
            SyncState.Inserting, SyncState.Deleting -> {
                if (event.progress.page > 0 && atomCount > 0) {
                    completionRelay.accept(Unit)
                }
            }
            SyncState.Error, SyncState.Done -> {
                if (atomCount > 0) {
                    completionRelay.accept(Unit)
                } else {
                    Logger.logErrorMessage(null, "Encountered error")
                    stateSubject.accept(SplashTheme.Error())
                }
            }
            SyncState.Idle -> {
            }
        }
    }

    private fun updateSplashView() {
        if (settingsStore.isAuthorized) {
            (view as SplashView?)?.navigateToHomeScreen()
        } else {
            (view as SplashView?)?.navigateToOnBoardingScreen()
        }
    }

    /**
     * Completes whether the preload succeeds or fails, so one broken image does not stall the
     * count.
     */
    private fun prefetchImage(image: Image, pixelW: Int, pixelH: Int): Single<Unit> {
        return Single.create { e ->
            val targetUrl = image.buildImageUrl(pixelW, pixelH)
            ImageLoader.with(context)
                .load(targetUrl)
                .listener(object : RequestListener<Drawable> {
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target.
                    override fun onLoadFailed(glideException: GlideException?, model: Any?, holder: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        e.onSuccess(Unit)
                        return true
                    }

                    // Returning false lets Glide deliver the resource to the preload target as
                    // usual.
                    override fun onResourceReady(drawable: Drawable, data: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        e.onSuccess(Unit)
                        return false
                    }
                }).preload()
        }
    }

    /**
     * Acts only in the Error state: publishing Loading restarts the rotation, and one second later
     * the sync is started again.
     */
    fun startSplash() {
        if (currentState.get() is SplashTheme.Error) {
            stateSubject.accept(SplashTheme.Loading())
            addDisposable(
                timerOnMainThread(1000L)
                    .onErrorComplete()
                    .subscribe(::resetSplash)
            )
        }
    }

    private fun resetSplash() {
        contentSync.startSynch(context)
    }

    private fun publishState(it: SplashTheme) {
        Logger.logDebug("Set: $it")
        stateSubject.accept(it)
    }

    private fun logStreamError(it: Throwable) {
        Logger.logErrorMessage(it, "StateStream crashed!")
    }

    private fun logPrefetchCount(it: Int) {
        Logger.logDebug("Did prefetch $it images...")
    }

    private fun logTimerExpired() {
        Logger.logDebug("Timer expired.")
    }

    /**
     * it is the running count from scan, so this turns true once every teaser's prefetch has
     * finished.
     */
    private fun isLastTeaser(teasers: List<Teaser>, it: Int) =
        it == teasers.size

    private fun consumeError(it: Throwable) {
        Logger.logErrorMessage(it, "DataReady or SplashTimer streams crashed!")
    }

    private fun consumeCount(it: Int) {
        prefetchCount.set(it)
    }

    /**
     * updateSplashView picks one of these two targets from settingsStore.isAuthorized and skips
     * navigation when no view is attached.
     */
    interface SplashView {
        fun navigateToOnBoardingScreen()
        fun navigateToHomeScreen()
    }
}
