/*
 * Runs the signed-in flows against two local servers: StubServer for content and favourites, and
 * IdentityServer for sign-in, which is trusted in this JVM. Each test builds HomeActivity, signs
 * in through RunApp and refreshes. It then checks favourites moving between the favourites tab and
 * the server, and a subscriber opening articles, related articles, the audio player and a category
 * search. It also checks that favourites reach the tab at a later sign-in, and that SplashActivity
 * routes a signed-in reader to Home.
 */
package com.ixvelia.illuscience.signedin

import android.widget.ImageView
import app.common.BrandSource
import com.ixvelia.core.data.webservice.FavoritesApi
import com.ixvelia.core.data.webservice.model.AddFavoriteBody
import com.ixvelia.illuscience.RunApp
import com.ixvelia.illuscience.RunApp.Companion.clickableChild
import com.ixvelia.illuscience.RunApp.Companion.tab
import com.ixvelia.illuscience.audio.AudioPlayerService
import com.ixvelia.illuscience.ui.article.ArticleActivity
import com.ixvelia.illuscience.ui.home.HomeActivity
import com.ixvelia.illuscience.ui.search.SearchActivity
import com.ixvelia.illuscience.ui.splash.SplashActivity
import okhttp3.internal.platform.Platform
import org.junit.After
import org.junit.Assert.assertEquals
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
import session.SessionManager
import stubserver.IdentityServer
import stubserver.StubServer

/** The signed-in paths: favourites on the server both ways, rows and search results opening the article and the player with a subscription, the splash's route. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SignedInTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The identity server is built with the test instance, so trustInThisJvm runs before setUp. It
     * is only started in setUp, after OkHttp's platform has been reset.
     */
    private val identity = IdentityServer().trustInThisJvm()
    /**
     * This is a lateinit var because one test stops the server and replaces it partway through;
     * tearDown stops whichever instance is current.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // OkHttp keeps the TLS platform it found first for the whole JVM; this class runs without Conscrypt.
        Platform.resetForTests()
        server = StubServer().start()
        identity.start()
        RunApp.installBrowser()
    }

    @After
    fun tearDown() {
        identity.stop()
        server.stop()
        stopKoin()
        // The platform is reset again so that a later test class in the same JVM detects its TLS
        // platform afresh instead of inheriting this class's.
        Platform.resetForTests()
    }

    /** Home, signed in through the app's SessionManager (the browser's part played by the stand-in), then synced. */
    private fun signedInHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        RunApp.signIn(home, identity)
        // onRefresh starts the sync. The idle that follows is what the callers rely on for the
        // tabs to be filled before they read them.
        home.viewModel.onRefresh()
        RunApp.idle(6000)
        return home
    }

    @Test
    fun aFavouriteOfASignedInReaderShowsInTheFavouritesTabAndOnTheServer() {
        val home = signedInHome()
        // Tab 2 is the favourites list, and it starts empty for this reader.
        assertEquals(0, home.tab(2).adapter!!.itemCount)
        // The first row of tab 0 has a clickable child, its star. Clicking it should add one
        // favourite both in the tab and on the server.
        home.tab(0).getChildAt(0).clickableChild()!!.performClick()
        RunApp.idle(2000)
        assertEquals(1, home.tab(2).adapter!!.itemCount)
        assertEquals(1, server.favoritesOf("1001").size)
        // Unstarred in the favourites tab, it leaves the tab and the server.
        RunApp.find(home.tab(2).getChildAt(0)) { it is ImageView && it.hasOnClickListeners() }!!.performClick()
        RunApp.idle(2000)
        assertEquals(0, home.tab(2).adapter!!.itemCount)
        assertEquals(0, server.favoritesOf("1001").size)
    }

    @Test
    fun withASubscriptionARowOpensTheArticleAndAnAudioRowStartsThePlayer() {
        // The subscription is granted before signing in, so the reader already has it when Home
        // syncs.
        identity.grantSubscription()
        val home = signedInHome()
        // With the subscription, a row click starts ArticleActivity rather than LoginActivity,
        // which is the case ArticleActivityTest checks for a reader without one.
        home.tab(0).getChildAt(0).performClick()
        RunApp.idle(1000)
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, opened.component!!.className)
        val article = Robolectric.buildActivity(ArticleActivity::class.java, opened).setup().get()
        RunApp.idle(3000)
        assertTrue(article.binding.widgetContainer.childCount > 0)
        // With the subscription a related article opens too.
        val related = RunApp.settle { article.viewModel.relatedItems.get()?.firstOrNull()?.item?.title }!!
        RunApp.clickText(article.window.decorView, related)
        RunApp.idle(1000)
        assertEquals(ArticleActivity::class.java.name, shadowOf(article).nextStartedActivity.component!!.className)
        // The first row of tab 1 starts AudioPlayerService. The started service is read from the
        // application's shadow, not the activity's.
        home.tab(1).getChildAt(0).performClick()
        RunApp.idle(1000)
        assertEquals(AudioPlayerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // A category on the search tab opens that category's search, whose result opens the article.
        val categories = home.tab(3)
        (0 until categories.childCount).map { categories.getChildAt(it) }.first { "Nature" in RunApp.texts(it) }.performClick()
        RunApp.idle(1000)
        val searchIntent = shadowOf(home).nextStartedActivity
        // The chosen category reaches SearchActivity as its EXTRA_TERM extra.
        assertEquals("Nature", searchIntent.getStringExtra(SearchActivity.EXTRA_TERM))
        val search = Robolectric.buildActivity(SearchActivity::class.java, searchIntent).setup().get()
        RunApp.idle(3000)
        search.binding.resultsList.getChildAt(1).performClick()
        RunApp.idle(1000)
        assertEquals(ArticleActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }

    @Test
    fun favouritesThatFailedToArriveAtSignInArriveAtTheNextSignIn() {
        // The content server is down during this sign-in, so the sync that sign-in triggers cannot
        // reach it.
        server.stop()
        val home = signedInHome()
        // A fresh server starts only after the sign-in. The favourite is then stored directly
        // through FavoritesApi, so it can only reach the tab through the next sign-in's sync.
        server = StubServer().start()
        val brand = GlobalContext.get().get<BrandSource>().getBrandCode()
        GlobalContext.get().get<FavoritesApi>().addFavorite(AddFavoriteBody("bp", "1001", "1003", brand, "en")).blockingAwait()
        // Logs out inside RunApp.browserStep with the identity server, the same way sign-in is
        // driven, before signing in again.
        RunApp.browserStep(home, identity) { GlobalContext.get().get<SessionManager>().logout().subscribe() }
        RunApp.signIn(home, identity)
        home.viewModel.onRefresh()
        // takeIf keeps the lambda null while the tab is empty, so the assertion sees the first
        // non-zero count. It must be exactly one favourite.
        assertEquals(1, RunApp.settle(15) { home.tab(2).adapter!!.itemCount.takeIf { it > 0 } })
    }

    @Test
    fun favouritesOnTheServerArriveAtSignInAndTheSplashOpensHome() {
        // Starred elsewhere before this sign-in: the server keeps it, stored through the app's own call.
        val brand = GlobalContext.get().get<BrandSource>().getBrandCode()
        // blockingAwait stores the favourite before Home is built, so it is already on the server
        // when sign-in syncs.
        GlobalContext.get().get<FavoritesApi>().addFavorite(AddFavoriteBody("bp", "1001", "1003", brand, "en")).blockingAwait()
        val home = signedInHome()
        assertEquals(1, RunApp.settle(10) { home.tab(2).adapter!!.itemCount.takeIf { it > 0 } })
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The filter skips any other started activity until an intent for HomeActivity appears.
        // The larger bound allows for the splash's own steps.
        val next = RunApp.settle(40) { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == HomeActivity::class.java.name } }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
    }
}
