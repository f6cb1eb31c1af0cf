/*
 * Exercises Home against a StubServer that each test starts fresh and stops, and stops Koin's
 * global context after every test. The syncedHome helper pulls to refresh and waits out the sync.
 * Most checks then read the tabs, the menu fragment, the snackbar fragment or the next activity
 * Robolectric recorded. Deep links are tested both from IntentExtrasStore and from launch intent
 * extras, and each must open the article only once. The opened-article count and the network
 * state, set before Home is built, decide whether the reminder and the sync failure message
 * appear.
 */
package com.ixvelia.illuscience.ui.home

import com.ixvelia.illuscience.RunApp
import com.ixvelia.illuscience.RunApp.Companion.tab
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import app.action.ActionEvent
import app.action.InAppMessage
import app.action.MessageBus
import app.article.SearchCategory
import app.feed2.FeedSection
import app.feed2.TargetArticle
import app.menu.MenuFragment
import app.ui.binding.ArticleBinding
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.ui.article.ArticleActivity
import com.ixvelia.illuscience.ui.login.LoginActivity
import com.ixvelia.illuscience.ui.search.SearchActivity
import com.ixvelia.illuscience.ui.snackbar.SnackbarFragment
import app.ui.binding.ActionRowBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import settings.IntentExtrasStore
import settings.SettingsStore
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer().start()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /** Home after a pull to refresh that synced the stand-in's articles. */
    private fun syncedHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        RunApp.idle(500)
        // onRefresh is called directly rather than through a swipe, and the spinner must already
        // be on when it returns.
        home.viewModel.onRefresh()
        assertTrue(home.binding.refreshLayout.isRefreshing)
        // A longer wait than the one after the build, so the sync requests to the server can
        // finish.
        RunApp.idle(6000)
        return home
    }

    @Test
    fun refreshSyncsTheTabsAndARowOpensLoginWithoutSubscription() {
        val home = syncedHome()
        assertFalse(home.binding.refreshLayout.isRefreshing)
        // The server records each request as method and path, so a prefix match on the composites
        // query confirms that the sync reached it.
        assertTrue(server.requests.any { it.startsWith("GET /wp-json/wp/v2/composites?") })
        val titles = (0 until 4).map { home.binding.tabLayout.getTabAt(it)!!.text.toString() }
        assertEquals(listOf("Articles", "Listen", "Favourites", "Search"), titles)

        val articles = home.tab(0)
        assertTrue(articles.adapter!!.itemCount > 1)
        val listen = home.tab(1)
        // Listen holds at least one row and fewer rows than Articles, for example 3 rows when
        // Articles has 8.
        assertTrue(listen.adapter!!.itemCount in 1 until articles.adapter!!.itemCount)
        val categories = home.tab(3)
        // One row per SearchCategory value plus one more; with five categories that would be six
        // rows.
        assertEquals(1 + SearchCategory.values().size, categories.adapter!!.itemCount)
        assertTrue(RunApp.texts(categories).contains("Nature"))

        // No subscription: the row asks for login, which gets the article to open afterwards.
        home.tab(0).getChildAt(0).performClick()
        RunApp.idle(1000)
        // nextStartedActivity removes the intent it returns, so the null check below shows that
        // the click started Login alone and not the article too.
        val login = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The article Login should open after sign-in travels as a TargetArticle extra under
        // LoginActivity.getArgArticle(); the first Articles row belongs to the ShortReads feed.
        val pending = login.getParcelableExtra<TargetArticle>(LoginActivity.getArgArticle())!!
        assertEquals(FeedSection.ShortReads, pending.feed)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun menuOpensOverHomeItsItemsLeadWhereTheySayAndBackClosesIt() {
        val home = syncedHome()
        // Without a consent choice Home shows the consent notice.
        val notice = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(notice.isShowing)
        // The notice is answered and closed before the menu is opened over Home.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        home.binding.actionImage.performClick()
        RunApp.idle(1500)
        // single() also fails if the click added more than one MenuFragment.
        val menu = home.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single()
        // The menu's view is bound through ArticleBinding, so its items go by that binding's
        // names: rows in container, subtitleText for language, titleText for licences and
        // shareButton for search.
        val binding = menu.binding as ArticleBinding
        assertEquals(View.VISIBLE, menu.requireView().visibility)
        assertTrue(binding.container.childCount > 0)
        // Clicks every row in the container in turn and keeps the intent each click started; at
        // least one opens ArticleActivity and at least one is an ACTION_VIEW intent.
        val started = (0 until binding.container.childCount).map {
            binding.container.getChildAt(it).performClick()
            RunApp.idle(300)
            shadowOf(home).nextStartedActivity
        }
        assertTrue(started.any { it.component?.className == ArticleActivity::class.java.name })
        assertTrue(started.any { it.action == Intent.ACTION_VIEW })
        // The language item offers the consent choices again.
        binding.subtitleText.performClick()
        assertTrue(ShadowDialog.getLatestDialog().let { it !== notice && it.isShowing })
        binding.titleText.performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        binding.shareButton.performClick()
        RunApp.idle(1500)
        assertEquals(SearchActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // Opening search also removes the menu.
        assertTrue(home.supportFragmentManager.fragments.none { it is MenuFragment })

        home.binding.actionImage.performClick()
        RunApp.idle(1500)
        // With the menu open, back only closes the menu; Home stays and is not finishing.
        home.onBackPressed()
        RunApp.idle(1500)
        assertTrue(home.supportFragmentManager.fragments.none { it is MenuFragment })
        assertFalse(home.isFinishing)
    }

    @Test
    fun aPendingDeepLinkedArticleOpensOnce() {
        // Values put into the store before Home is built act as a pending deep link;
        // articleIsAudio is kept as a string.
        GlobalContext.get().get<IntentExtrasStore>().apply {
            articleId = "1002"
            articleTitle = "Linked"
            articleIsAudio = "false"
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        RunApp.idle(500)
        assertEquals(ArticleActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // A second Home over the same store starts nothing, so the first one spent the pending
        // link.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        RunApp.idle(500)
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun anArticleInTheLaunchIntentOpensOnceThoughHomeIsRecreated() {
        // The same article, this time as launch intent extras under "article_id" and
        // "article_title".
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra("article_id", "1002").putExtra("article_title", "Linked")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        RunApp.idle(500)
        assertEquals(ArticleActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
        // recreate() builds a new Home over the same intent, so get() below reads that new
        // instance, which must not open the article again.
        home.recreate()
        RunApp.idle(500)
        assertNull(shadowOf(home.get()).nextStartedActivity)
        // openedArticleCount counts the single open, not one per Home instance.
        assertEquals(1, GlobalContext.get().get<SettingsStore>().openedArticleCount)
    }

    @Test
    fun aMenuThatClosesAfterHomeSavedItsStateGoesAtResume() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        RunApp.idle(500)
        home.binding.actionImage.performClick()
        RunApp.idle(1500)
        home.onBackPressed()
        // Back is pressed and the state saved before the looper runs, so the menu's removal falls
        // after onSaveInstanceState, when FragmentManager refuses a plain commit.
        controller.pause().stop().saveInstanceState(Bundle())
        RunApp.idle(1500)
        controller.restart().resume()
        RunApp.idle(500)
        // After restart and resume the menu is gone, and nothing threw along the way.
        assertTrue(home.supportFragmentManager.fragments.none { it is MenuFragment })
    }

    @Test
    fun messagesShowInTheSnackbarAndTheirActionRuns() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        RunApp.idle(500)
        // A message with primary text "Update failed", secondary text "Try again" and an action
        // event built from notification_permission_dismiss and code 101.
        GlobalContext.get().get<MessageBus>().show(
            InAppMessage.factory.create("Update failed", "Try again", ActionEvent(R.string.notification_permission_dismiss, 101))
        )
        RunApp.idle(500)
        val row = home.supportFragmentManager.fragments.filterIsInstance<SnackbarFragment>().single().binding as ActionRowBinding
        assertTrue(home.messageTexts().containsAll(listOf("Update failed", "Try again")))
        row.actionButton.performClick()
        RunApp.idle(500)
        // The action of this event leads to the app's details screen in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).nextStartedActivity.action)
        // Once its action has run, the message's secondary text is no longer shown.
        assertFalse(row.secondaryText.isShown)
    }

    /**
     * Collects every text under the root of the only SnackbarFragment; single() fails when Home
     * holds none or more than one.
     */
    private fun HomeActivity.messageTexts(): List<String> =
        RunApp.texts((supportFragmentManager.fragments.filterIsInstance<SnackbarFragment>().single().binding as ActionRowBinding).root)

    @Test
    fun aFailedSyncStopsTheSpinnerAndTellsSoOnlyWithANetwork() {
        // Stopping the server before Home is built makes the refresh in syncedHome fail.
        server.stop()
        // Robolectric's device starts without a connected network: the failure is not told.
        val home = syncedHome()
        assertFalse(home.binding.refreshLayout.isRefreshing)
        // With no connected network, Home does not show the sync failure message.
        assertFalse(home.messageTexts().contains(home.getString(R.string.title_failed_synch)))

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // Sets a connected Wi-Fi network as the active one through the ConnectivityManager shadow.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        home.viewModel.onRefresh()
        RunApp.idle(4000)
        assertFalse(home.binding.refreshLayout.isRefreshing)
        // The same failure, now with a network, and this time the message shows.
        assertTrue(home.messageTexts().contains(home.getString(R.string.title_failed_synch)))
    }

    @Test
    fun theNotificationReminderShowsAtFiveOpenedArticlesNotAtSix() {
        val app = RuntimeEnvironment.getApplication()
        // Notifications are turned off, the state in which the reminder can appear.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val settings = GlobalContext.get().get<SettingsStore>()
        // Each Home reads the count when it is built; at 6 it shows no reminder.
        settings.openedArticleCount = 6
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        RunApp.idle(500)
        assertFalse(home.messageTexts().contains(home.getString(R.string.notification_permission_message1)))

        settings.openedArticleCount = 5
        // A new Home is needed to read the count of 5, and this one shows the reminder.
        val reminded = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        RunApp.idle(500)
        assertTrue(reminded.messageTexts().contains(home.getString(R.string.notification_permission_message1)))
    }
}
