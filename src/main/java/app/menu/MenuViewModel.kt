/*
 * Holds the menu's bound state and click listeners. It passes every action to its view cast to
 * MenuActions, and a null view makes that call do nothing. onStart reads the menu items, asks the
 * view to open the menu, and subscribes to the user state so the login button shows the login or
 * logout label. For logout, the menu closes first, then each session state goes to logoutFlow: if
 * the user isn't authorized the login screen is shown, otherwise the logout is logged and
 * performed. Subscriptions are passed to addDisposable.
 */
package app.menu

import io.reactivex.rxjava3.kotlin.subscribeBy
import session.SessionManager
import app.core.AnalyticsTracker
import app.favorites.FavoritesStore
import app.favorites.MenuItem
import settings.SettingsStore
import androidx.databinding.ObservableField
import android.net.Uri
import android.view.View
import app.auth.SessionRepository
import app.logging.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import base.BaseViewModel
import com.ixvelia.illuscience.R

class MenuViewModel : BaseViewModel() {
    /**
     * Resolved from Koin on first use; SYNCHRONIZED means only one instance is created even if
     * several threads use it.
     */
    private val sessionManager: SessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(SessionManager::class, null, null)
    }

    private val analyticsTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(AnalyticsTracker::class, null, null)
    }

    private val menuRepository: FavoritesStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(FavoritesStore::class, null, null)
    }

    private val settingsStore: SettingsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(SettingsStore::class, null, null)
    }

    /**
     * Stays empty until onStart sets it.
     */
    val menuItems = ObservableField<List<MenuItem>>(
        listOf()
    )

    /**
     * Holds a string resource id, not text. updateLoginButtonText switches it between the login
     * and logout labels.
     */
    val loginButtonText = ObservableField<Int>(R.string.menu_login_label)

    override fun onStart() {
        super.onStart()

        // The store's items are read once per onStart.
        menuItems.set(menuRepository.items)
        (view as MenuActions?)?.openMenu()

        // Each emitted state updates the button label; an error is logged by logCrashError.
        val stateDisposable = sessionManager
            .userState()
            .subscribe(
                ::updateLoginButtonText,
                ::logCrashError
            )
        addDisposable(stateDisposable)
    }

    /**
     * `view` must implement this interface; if it is non-null but doesn't, the cast throws
     * ClassCastException.
     */
    interface MenuActions {
        fun openMenu()
        fun openLicenses()
        fun openSearch()
        fun changeLanguage(languageTag: String)
        fun openUri(uri: Uri, title: String)
        fun showLogin()
        fun closeMenu()
        fun openArticle(id: Long, title: String)
    }


    private fun onCloseClicked(view: View) {
        (this.view as MenuActions?)?.closeMenu()
    }

    private fun onLogoutClicked(view: View) {
        (this.view as MenuActions?)?.closeMenu()

        // Each state from sessionFlow becomes a Completable through logoutFlow; errors are only
        // logged.
        val logoutDisposable = sessionManager
            .sessionFlow()
            .flatMapCompletable(::logoutFlow)
            .subscribeBy(onError = ::logStreamError)

        addDisposable(logoutDisposable)
    }

    private fun onLicensesClicked(view: View) {
        (this.view as MenuActions?)?.openLicenses()
    }

    private fun onSearchClicked(view: View) {
        (this.view as MenuActions?)?.openSearch()
    }

    private fun onLanguageClicked(view: View) {
        (this.view as MenuActions?)?.changeLanguage(settingsStore.language)
    }

    private fun logoutFlow(
        sessionState: SessionRepository.SessionState
    ): CompletableSource {
        // An unauthorized user sees the login screen, and Completable.complete() is returned so the
        // chain still has a completable to subscribe to.
        if (!sessionState.isAuthorized) {
            (view as MenuActions?)?.showLogin()

            return Completable.complete()

        } else {

            // The logout is logged before it starts.
            analyticsTracker.logLogOut()

            // flatMapCompletable waits on this Completable.
            return sessionManager.logout()
        }
    }


    val appVersion = "2.0.2-1"
    val closeListener = View.OnClickListener(::onCloseClicked)
    /**
     * Has the shape the `itemListener` binding adapter expects. ContentHubItem opens an article by
     * id, and PageItem opens its target Uri.
     */
    val itemListener = object : MenuItemClickListener {
        override fun onItemClicked(item: MenuItem) {
            // Any MenuItem other than ContentHubItem or PageItem is ignored.
            when (item) {
                is MenuItem.ContentHubItem -> {
                    (view as MenuActions?)?.openArticle(item.id, item.title)
                }
                is MenuItem.PageItem -> {
                    (view as MenuActions?)?.openUri(item.target, item.title)
                }
            }
        }
    }
    val searchListener = View.OnClickListener(::onSearchClicked)
    val logoutListener = View.OnClickListener(::onLogoutClicked)
    val licensesListener = View.OnClickListener(::onLicensesClicked)
    val languageListener = View.OnClickListener(::onLanguageClicked)

    private fun updateLoginButtonText(
        userState: SessionRepository.SessionState
    ) {
        // An authorized user sees the logout label; everyone else sees the login label.
        if (userState.isAuthorized) {
            loginButtonText.set(R.string.menu_logout_label)
        } else {
            loginButtonText.set(R.string.menu_login_label)
        }
    }

    private fun logCrashError(error: Throwable) {
        Logger.logThrowableMessage(error, "UserState stream crashed!")
    }

    private fun logStreamError(error: Throwable) {
        Logger.logThrowableMessage(error, "UserState stream crashed!")
    }
}
