/*
 * Signs in and out through LoginActivity and Home against an IdentityServer trusted in this JVM. A
 * browser is installed before each test, and RunApp.browserStep plays the browser's part. Results
 * come back three ways: as the first message on the MessageBus, as Login's result code and article
 * extra, and as the authorization state in SessionRepository's session flow. Each test that needs
 * the server starts it itself; the retry test leaves it stopped, so the sign-in service cannot be
 * reached.
 */
package com.ixvelia.illuscience.ui.login

import com.ixvelia.illuscience.RunApp
import android.app.Activity
import android.content.Intent
import app.action.InAppMessage
import app.action.ActionEvent
import app.action.MessageBus
import app.feed2.TargetArticle
import app.menu.MenuFragment
import android.view.View
import android.widget.TextView
import com.ixvelia.illuscience.ui.home.HomeActivity
import app.auth.AuthSessionManager
import app.auth.SessionRepository
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationManagementActivity
import com.ixvelia.illuscience.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubserver.IdentityServer

/** Sign-in against the stand-in identity server (https, so Robolectric's Conscrypt provider is off). */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LoginActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built with each test instance but started only inside the tests that need it; teardown stops
     * it either way.
     */
    private val identity = IdentityServer().trustInThisJvm()
    /**
     * Handed to Login in its intent and expected back in the result extra once a subscribed
     * sign-in succeeds.
     */
    private val article = TargetArticle(1001, "Mars once had an ocean", false)

    @Before
    fun installBrowser() {
        RunApp.installBrowser()
    }

    @After
    fun tearDown() {
        identity.stop()
        stopKoin()
    }

    /**
     * Returns the controller rather than the activity, so a test can drive Login's lifecycle.
     */
    private fun openLogin() =
        Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java).putExtra(LoginActivity.getArgArticle(), article)).setup()

    /** Taps "Log in" and plays the browser's part: the stand-in's sign-in page redirects back with a code. */
    private fun logIn(login: LoginActivity) = RunApp.browserStep(login, identity) { login.binding.titleText.performClick() }

    /**
     * Waits for the bus to hold a message and takes the first one in its current list, or null if
     * none came.
     */
    private fun shownMessage(): InAppMessage? =
        RunApp.settle(10) { GlobalContext.get().get<MessageBus>().messages().blockingFirst().firstOrNull() }

    @Test
    fun signInWithoutSubscriptionShowsSubscribeThenGrantedSubscriptionReturnsTheArticle() {
        identity.start()
        val login = openLogin().get()

        logIn(login)
        // The first sign-in has no subscription, so the message carries the subscription error and
        // action code 202, and Login stays open.
        val subscribe = shownMessage()!!
        assertEquals(app.getString(R.string.article_error_subscription), subscribe.secondaryText)
        assertEquals(202, subscribe.action!!.code)
        assertTrue(!login.isFinishing)

        identity.grantSubscription()
        logIn(login)
        // takeIf turns false into null, so the wait goes on until Login is finishing.
        RunApp.settle(10) { login.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(article, shadowOf(login).resultIntent.getParcelableExtra<TargetArticle>(LoginActivity.getArgArticle()))
    }

    @Test
    fun signedInReaderLogsOutFromTheMenu() {
        identity.start()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        RunApp.signIn(home, identity)

        // Opens the menu on each call and searches its container for the TextView whose text is
        // the logout label, waiting for both the menu and the label.
        fun logoutButton(): View {
            home.openMenu()
            RunApp.settle(10) { home.supportFragmentManager.fragments.firstOrNull { it is MenuFragment } }
            return home.findViewById<View>(R.id.menu_container)!!.let { RunApp.settle(10) { RunApp.find(it) { v -> v is TextView && v.text.toString() == app.getString(R.string.menu_logout_label) } } }!!
        }
        // Leaving the browser's sign-out page cancels it: the reader stays signed in.
        logoutButton().performClick()
        val request = RunApp.settle(10) { shadowOf(home).nextStartedActivityForResult }!!
        // AuthorizationManagementActivity is built from the request and resumed with no redirect,
        // so it finishes with a cancelled result, which is handed back to Home.
        val cancelled = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup().pause().resume().get()
        shadowOf(home).receiveResult(request.intent, shadowOf(cancelled).resultCode, shadowOf(cancelled).resultIntent)
        RunApp.idle(1000)
        assertTrue(GlobalContext.get().get<SessionRepository>().sessionFlow().value.isAuthorized)
        val button = logoutButton()
        RunApp.browserStep(home, identity) { button.performClick() }

        // Waits until the session flow reports not authorized; takeIf keeps the wait going while
        // it still is.
        RunApp.settle(10) { GlobalContext.get().get<SessionRepository>().sessionFlow().value.isAuthorized.takeIf { !it } }!!
        assertTrue(identity.requests.any { it.endsWith("/auth/logout") })
    }

    @Test
    fun aSessionAskedForRightAfterStartIsTheStoredOne() {
        identity.start()
        RunApp.signIn(Robolectric.buildActivity(HomeActivity::class.java).setup().get(), identity)
        // The session built again over the stored state, as at the app's next start, and asked for at once.
        val koin = GlobalContext.get()
        // A fresh AuthSessionManager over the three dependencies Koin supplies, so its first
        // refreshSession call has only the state the sign-in stored.
        val sessions = AuthSessionManager(koin.get(), koin.get(), koin.get())
        // refreshSession runs on another thread, blocked there by runBlocking, so the test thread
        // stays free for the settle loop that waits on the future.
        val session = CompletableFuture.supplyAsync { runBlocking { sessions.refreshSession() } }
        assertTrue(RunApp.settle(10) { session.takeIf { it.isDone } }!!.get().isAuthorized)
    }

    @Test
    fun unreachableSignInServiceOffersRetry() {
        // The identity server is never started here, so sign-in cannot reach it.
        val screen = openLogin()
        val login = screen.get()

        login.binding.titleText.performClick()
        val retry = shownMessage()!!

        assertEquals(app.getString(R.string.login_generic_description), retry.secondaryText)
        // The retry action carries code 101 alongside the generic login text.
        assertEquals(101, retry.action!!.code)
        assertTrue(!login.isFinishing)

        // Back from a trip to the browser, a dialog's tap is handled once.
        screen.pause().stop().restart().start().resume()
        GlobalContext.get().get<MessageBus>().click(ActionEvent(0, 202))
        // The block never yields a value, so this only gives the tap time to be handled.
        RunApp.settle(1) { null }
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).nextStartedActivity.action)
        // Only one ACTION_VIEW was started, although Login went through its lifecycle again.
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
