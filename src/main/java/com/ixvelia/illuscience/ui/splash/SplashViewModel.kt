package com.ixvelia.illuscience.ui.splash

import session.SessionManager
import app.favorites.ArticleRepository
import app.favorites.FeedRepository
import repository.TeaserRepository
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
import e2.h_2
import settings.SettingsStore
import style.TeaserStyleHelper
import imaging.ImageLoader
import timing.Delays
import K6.a
import K6.b
import viewmodel.BaseViewModel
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
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        o().c().i().g<Context>(Context::class, null, null)
    }
    private val sessionManager: SessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        o().c().i().g<SessionManager>(SessionManager::class, null, null)
    }
    private val feedRepository: FeedRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        o().c().i().g<FeedRepository>(FeedRepository::class, null, null)
    }
    private val teaserRepository: TeaserRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        o().c().i().g<TeaserRepository>(TeaserRepository::class, null, null)
    }
    private val articleRepository: ArticleRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        o().c().i().g<ArticleRepository>(ArticleRepository::class, null, null)
    }
    private val settingsStore: SettingsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        o().c().i().g<SettingsStore>(SettingsStore::class, null, null)
    }
    private val init = ObservableField<SplashTheme>(SplashTheme.Initial())
    val state: ObservableField<SplashTheme>
        get() = init
    private val stateSubject = O5.c_2.o0<SplashTheme>()
    private val sharedState = stateSubject.u {
        init.set(it)
    }
        .T()

    /**
     * Every Error resets prefetchCount to Int.MAX_VALUE, the value documented as "nothing shown".
     */
    private val stateChanges = sharedState
        .x { it is SplashTheme.Error }
        .u { prefetchCount.set(Int.MAX_VALUE) }

    private fun teasersLoadObservable() = articleRepository.loadTeasers(10)
        .i { teasers ->
            val teaserStates = teasers.mapIndexed { t, teaser ->
                val dimensions = TeaserStyleHelper.imageSize(context.resources, t, teaser)
                // Each image is sized for its own list position, because
                // TeaserStyleHelper.imageSize takes the index. Prefetching at those exact pixel
                // dimensions builds the same URL the list will later load.
                Pair(teaser.image, dimensions)
            }
            val prefetchObservable = teaserStates.a()
                .D {
                    val image = it.first
                    val pixelW = it.second.first
                    val pixelH = it.second.second

                    prefetchImage(image, pixelW, pixelH)
                }.R(1) { acc: Int, _: Unit -> acc + 1 }
                .u {
                    logPrefetchCount(it)
                }
                .e0 {
                    isLastTeaser(teasers, it)
                }
                .L(0)
            prefetchObservable
        }

    val teaserList = SplashContent.rotations

    override fun init() {
        super.init()

        val splashTimerMs = context.resources.getInteger(2131427409).toLong()
        val splashDebounceMs = context.resources.getInteger(2131427411).toLong()
        val splashTimer = m6.o_2.F(0L, splashDebounceMs)
            .l { m6.o_2.f0(it, TimeUnit.MILLISECONDS) }

        val subject = m6.o_2.F<SplashTheme>(SplashTheme.Idle(), SplashTheme.Loading())
        val timerSubject = subject.b(splashTimer)
            .map { it.first }
            .d0(stateChanges)
            .P { SplashTheme.Error() }

        addDisposable(timerSubject.X {
            publishState(it)
        })

        // While loading, step backwards through the splash content until an error is published.
        addDisposable(sharedState
            .x { it is SplashTheme.Loading }
            .z {
                m6.o_2.J(splashTimerMs, TimeUnit.MILLISECONDS)
                    .M { teaserList.lastIndex - (it.toInt() + 1) % teaserList.size }
                    .W(teaserList.lastIndex)
                    .d0(stateChanges)
            }
            .Y({
                consumeCount(it)
            }, {
                logStreamError(it)
            }))

        // Emits once articles are in the database; the first emission starts the teaser image prefetch.
        val completionRelay = O5.c_2.o0<Unit>()
        val dataReady = completionRelay.c0(1L).V()
            .i { teasersLoadObservable() }
            .m()
            .h { L9.a_2.a("Did load articles.") }
        val splashTimerDone = Delays.after(2000L).h { logTimerExpired() }
        addDisposable(sessionManager.sessionFlow()
            .i { sessionState ->
                dataReady.m(splashTimerDone).y("").i { m6.u_2.n(sessionState) }
            }
            .s({
                updateSplashView()
            }, {
                consumeError(it)
            }))

        val stateStream = m6.o_2.g(
            feedRepository.observeCount(),
            teaserRepository.observeEvents(),
            { count: Long, event: SynchEvent -> Pair(count, event) })
        addDisposable(
            stateStream
                .P {
                    L9.a_2.d(it, "Database composite count or DataManager SynchEvents crashed!")
                    // A crash in either source becomes an Error event with count 0.
                    // handleArticleCount then publishes SplashTheme.Error instead of the stream
                    // dying silently.
                    Pair(0L, SynchEvent(SyncState.Error, SynchProgress.empty()))
                }
                .X { handleArticleCount(completionRelay, it) }
        )
        // Started last, so every subscription above is already in place when the first sync events
        // arrive.
        teaserRepository.sync(context)
    }

    /**
     * Decides when the splash can move on. Splash content is released (completionRelay) as soon as
     * any articles exist, so a failed or unfinished sync still lets the user in when older
     * articles are stored.
     */
    private fun handleArticleCount(completionRelay: O5.c_2<Unit>, it: Pair<Long, SynchEvent>) {
        val atomCount: Long = it.first
        val event: SynchEvent = it.second

        L9.a_2.a("$event, Articles in database: $atomCount. ")

        when (event.state) {
            SyncState.Inserting, SyncState.Deleting -> {
                // Mid-sync events count only after the first page has arrived and the database is
                // non-empty. A Deleting event with page 0, or any page with 0 articles, is
                // ignored.
                if (event.progress.page > 0 && atomCount > 0) {
                    completionRelay.accept(Unit)
                }
            }
            SyncState.Error, SyncState.Done -> {
                if (atomCount > 0) {
                    completionRelay.accept(Unit)
                } else {
                    L9.a_2.b("Encountered error")
                    stateSubject.accept(SplashTheme.Error())
                }
            }
            // Idle carries no progress, so it neither releases nor fails the splash.
            SyncState.Idle -> {
            }
        }
    }

    private fun updateSplashView() {
        // The authorization check runs only after both the data and the 2000 ms timer are done.
        // The view is looked up at that moment and may be null, in which case nothing happens.
        if (settingsStore.isAuthorized) {
            (getView() as SplashView?)?.onAuthorized()
        } else {
            (getView() as SplashView?)?.onUnauthorized()
        }
    }

    private fun prefetchImage(image: Image, pixelW: Int, pixelH: Int): m6.u_2<Unit> {
        return m6.u_2.e { e ->
            val targetUrl = image.buildImageUrl(pixelW, pixelH)
            ImageLoader.with(context)
                .load(targetUrl)
                .listener(object : RequestListener<Drawable> {
                    // Failure still emits Unit, so one broken image does not stop the prefetch
                    // count from reaching the teaser total. Returning true marks the failure as
                    // handled by this listener.
                    override fun onLoadFailed(glideException: GlideException?, model: Any?, holder: h_2<Drawable>, isFirstResource: Boolean): Boolean {
                        e.b(Unit)
                        return true
                    }

                    // Returning false lets Glide deliver the resource to its target as usual; this
                    // listener only signals completion.
                    override fun onResourceReady(drawable: Drawable, data: Any, target: h_2<Drawable>, dataSource: N1.a_2, isFirstResource: Boolean): Boolean {
                        e.b(Unit)
                        return false
                    }
                }).preload()
        }
    }

    /**
     * Has an effect only after an error. Calling it while loading or idle does nothing, so
     * repeated taps cannot start parallel syncs.
     */
    fun startSplash() {
        if (init.get() is SplashTheme.Error) {
            // Loading is published before the resync, so the rotation restarts right away. The
            // sync follows 1000 ms later.
            stateSubject.accept(SplashTheme.Loading())
            addDisposable(
                Delays.after(1000L)
                    .o()
                    .r(::resetSplash)
            )
        }
    }

    private fun resetSplash() {
        teaserRepository.sync(context)
    }

    private fun publishState(it: SplashTheme) {
        L9.a_2.a("Set: $it")
        stateSubject.accept(it)
    }

    private fun logStreamError(it: Throwable) {
        L9.a_2.d(it, "StateStream crashed!")
    }

    private fun logPrefetchCount(it: Int) {
        L9.a_2.a("Did prefetch $it images...")
    }

    private fun logTimerExpired() {
        L9.a_2.a("Timer expired.")
    }

    /**
     * Compares the running prefetch count with the number of teasers actually returned. That can
     * be fewer than the 10 requested, so the check must use teasers.size rather than a fixed 10.
     */
    private fun isLastTeaser(teasers: List<Teaser>, it: Int) =
        it == teasers.size

    private fun consumeError(it: Throwable) {
        L9.a_2.d(it, "DataReady or SplashTimer streams crashed!")
    }

    private fun consumeCount(it: Int) {
        prefetchCount.set(it)
    }

    interface SplashView {
        fun onUnauthorized()
        fun onAuthorized()
    }

    companion object {
    }
}
