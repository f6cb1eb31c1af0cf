/*
 * Runs the home screen's logic. It tracks the pager page, starts a content sync on pull-to-refresh
 * and hides the loading indicator when sync events arrive. It also routes article taps by the
 * user's subscription state and reacts to codes from the action bus. onStart first replays any
 * article stored through setPendingArticle, then subscribes to the sync and action streams. The
 * loading flag written by setLoading is read by onPageScrollStateChanged, and networkAvailable,
 * set by onRefresh, decides whether a sync error shows a message.
 */
package com.ixvelia.illuscience.ui.home

import android.content.Context
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.action.ActionEvent
import app.action.InAppMessage
import app.action.MessageBus
import app.article.SyncState
import app.article.SynchEvent
import base.BaseViewModel
import app.core.AnalyticsTracker
import app.favorites.SynchController
import app.feed2.ArticleHost
import app.feed2.FeedSection
import app.feed2.TargetArticle
import app.logging.Logger
import session.SessionManager
import app.text.StringProvider
import com.ixvelia.illuscience.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.koin.core.component.inject

/**
 * Implements both the pager and the refresh listener itself, so scroll and refresh callbacks
 * update the same page and loading state.
 */
class HomeViewModel : BaseViewModel(),
    ViewPager.OnPageChangeListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Every call below casts view to HomeView?, so the call is skipped while no view is attached.
     */
    interface HomeView : ArticleHost {
        fun showArticleUpdate(targetArticle: TargetArticle)
        fun setRefreshEnabled(enabled: Boolean)
        fun showLoading(show: Boolean)
        fun openMenu()
        fun requestNotificationPermission()
        fun openAppSettings()
    }

    private val context: Context by inject()
    private val resources: StringProvider by inject()
    private val sessionManager: SessionManager by inject()
    private val contentSync: SynchController by inject()
    private val analytics: AnalyticsTracker by inject()
    private val actionBus: MessageBus by inject()

    /**
     * Holds an article until the next onStart, which routes it once and then clears it.
     */
    private var pendingArticle: TargetArticle? = null

    /**
     * onPageScrolled also writes this during a drag, so mid-swipe it holds the position that the
     * pager reports while scrolling.
     */
    private var currentPage: Int = 0
    /**
     * Result of the last startSynch call. It starts false, so a sync error before any refresh
     * shows no message.
     */
    private var networkAvailable: Boolean = false
    private var loading: Boolean = false

    /**
     * The clicked view passed in is not used by onMenuClicked.
     */
    val actionClickListener: View.OnClickListener = View.OnClickListener { onMenuClicked(it) }

    /**
     * A LongReads tap with a valid subscription logs a long-read open and then shows the article.
     * Without a valid subscription, openLogin is called whether or not the user is authorized.
     */
    fun observeTargetArticle(targetArticle: TargetArticle) {
        addDisposable(
            sessionManager.userState()
                // Only the state at the tap decides; a later login must not open the article again.
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    if (state.hasValidSubscription) {
                        val articleId = targetArticle.articleId
                        when (targetArticle.feed) {
                            FeedSection.ShortReads -> analytics.logShortReadOpen(articleId)
                            FeedSection.LongReads -> analytics.logLongReadOpen(articleId)
                            FeedSection.Listen -> {
                                analytics.logTranscriptPlay(articleId)
                            }
                            // An audio favourite logs two events for one tap: a favourite open and
                            // a transcript play.
                            FeedSection.Favourites -> {
                                analytics.logOpenFavorite(articleId)
                                if (targetArticle.isAudio) {
                                    analytics.logTranscriptPlay(articleId)
                                }
                            }
                            else -> {}
                        }
                        (view as HomeView?)?.showArticleUpdate(targetArticle)
                    } else if (!state.isAuthorized) {
                        (view as HomeView?)?.openLogin(targetArticle)
                    } else {
                        (view as HomeView?)?.openLogin(targetArticle)
                    }
                }, this::logUserStateError)
        )
    }

    fun setPendingArticle(targetArticle: TargetArticle?) {
        pendingArticle = targetArticle
    }

    /**
     * The pending article is routed before the stream subscriptions start, and it is cleared so
     * that a later onStart does not route it again.
     */
    override fun onStart() {
        super.onStart()
        pendingArticle?.let {
            observeTargetArticle(it)
        }
        pendingArticle = null

        addViewDisposable(
            contentSync.synchEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleSynchEvent(it)
                }, this::logSynchError)
        )

        addViewDisposable(
            actionBus.actionClicks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleActionClick(it)
                }, this::logActionClicksError)
        )
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentPage = position
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
    }

    /**
     * While loading, the refresh state is left untouched. Otherwise refresh is on only when the
     * pager is idle on a page below index 4. For example, idle on page 2 enables refresh, and
     * dragging on page 0 disables it.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (loading) return
        (view as HomeView?)?.setRefreshEnabled(state == ViewPager.SCROLL_STATE_IDLE && currentPage < 4)
    }

    override fun onRefresh() {
        // Loading is set before the sync starts, so scroll-state changes during the sync cannot
        // turn refresh back on.
        setLoading(true)
        networkAvailable = contentSync.startSynch(context)
    }

    private fun onMenuClicked(view: View) {
        (this.view as HomeView?)?.openMenu()
        analytics.logOpenMenu()
    }

    /**
     * Inserting with 0 rows inserted keeps the indicator on, while 3 rows inserted hides it.
     * Deleting follows the same rule using the deleted count.
     */
    private fun handleSynchEvent(event: SynchEvent) {
        when (event.state) {
            SyncState.Done -> setLoading(false)
            SyncState.Idle -> setLoading(false)
            SyncState.Inserting -> if (event.progress.inserted > 0) setLoading(false)
            SyncState.Deleting -> if (event.progress.deleted > 0) setLoading(false)
            SyncState.Error -> {
                setLoading(false)
                if (networkAvailable) {
                    actionBus.show(
                        InAppMessage.factory.create(
                            resources.getString(R.string.title_failed_synch),
                            resources.getString(R.string.body_failed_synch)
                        )
                    )
                }
            }
        }
    }

    // 101 and 102 are the action codes of the notification reminder, below API 33 and from API 33 on
    private fun handleActionClick(actionEvent: ActionEvent) {
        when (actionEvent.code) {
            101 -> (view as HomeView?)?.openAppSettings()
            102 -> (view as HomeView?)?.requestNotificationPermission()
        }
    }

    /**
     * Each logger names the stream that failed. By RxJava rules, the error also ends that
     * subscription.
     */
    private fun logActionClicksError(
        error: Throwable
    ) = Logger.dispatcher.logThrowableMessage(error, "ActionClicks stream crashed!")

    private fun logSynchError(
        error: Throwable
    ) = Logger.dispatcher.logThrowableMessage(error, "SynchEvent stream crashed!")

    private fun logUserStateError(
        error: Throwable
    ) = Logger.dispatcher.logThrowableMessage(error, "UserState stream crashed!")

    private fun setLoading(loading: Boolean) {
        // The field is written before the view is updated, so the loading state stays correct even
        // when no view is attached.
        this.loading = loading
        (view as HomeView?)?.showLoading(loading)
    }
}
