/*
 * Home screen that hosts the feed pager, pull-to-refresh, a menu fragment, the consent UI and
 * article launching. Articles come from deep-link data in IntentExtrasStore, string extras on
 * incoming intents, or a login result, which goes to the view model as a pending article.
 * showArticleUpdate counts each opening and starts either the audio service or ArticleActivity.
 * That count also drives the notification reminder checked on every resume. Menu closing is
 * tracked against saved instance state, so a back-stack pop that arrives after onSaveInstanceState
 * waits for onResume.
 */
package com.ixvelia.illuscience.ui.home

import base.BaseActivity
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import app.auth.AuthActivityLauncher
import app.auth.NavigationHost
import app.di2.AppModules
import app.feed2.TargetArticle
import app.menu.MenuFragment
import app.ui.binding.HomeBindingBase
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.audio.AudioPlayerService
import com.ixvelia.illuscience.ui.article.ArticleActivity
import com.ixvelia.illuscience.ui.audio.AudioPlayerViewModel
import com.ixvelia.illuscience.ui.login.LoginActivity
import app.logging.Logger
import com.google.firebase.ktx.Firebase
import com.google.firebase.crashlytics.ktx.crashlytics
import io.didomi.sdk.Didomi
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules
import player.PlayerMode
import settings.IntentExtrasStore
import settings.SettingsStore
import pager.HomePagerAdapter
import app.action.ActionEvent
import app.action.InAppMessage
import app.action.MessageBus
import app.common.ErrorReporter

class HomeActivity : BaseActivity<HomeBindingBase, HomeViewModel>(), HomeViewModel.HomeView, NavigationHost, MenuFragment.MenuHost {

    /**
     * True from onSaveInstanceState until the next onResume; popping the back stack in that window
     * would throw IllegalStateException in FragmentManager.
     */
    private var isStateSaved = false

    /** Set when the menu closed after state was saved; onResume pops it then. */
    private var isMenuPopPending = false

    override val authLauncher = AuthActivityLauncher(this)

    private val appState by inject<SettingsStore>()
    private val messageBus by inject<MessageBus>()
    private val deepLinkStore by inject<IntentExtrasStore>()

    /**
     * The reminder fires only when the count equals one of these exactly: 5 or 15 shows it, 6 or
     * 16 does not.
     */
    private val reminderArticleCounts = arrayOf(5, 15)

    /**
     * Opens the system app-details page for this package through a "package:" URI.
     */
    override fun openAppSettings() {
        val intent = Intent()
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        startActivity(intent)
    }

    /**
     * Registered as a property initializer, since the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onNotificationResult)

    private fun onNotificationResult(granted: Boolean?) {

    }

    override fun requestNotificationPermission() {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun setRefreshEnabled(isEnabled: Boolean) {
        binding.refreshLayout.isEnabled = isEnabled
    }

    override fun showLoading(isRefreshing: Boolean) {
        binding.refreshLayout.isRefreshing = isRefreshing
    }

    /**
     * The article is not launched here; it is handed to the view model's observeTargetArticle.
     */
    override fun openArticle(targetArticle: TargetArticle) {
        viewModel.observeTargetArticle(targetArticle)
    }

    override fun showArticleUpdate(targetArticle: TargetArticle) {
        // Incremented before launching, so the next checkNotificationPermission sees the new
        // count.
        appState.apply { openedArticleCount = openedArticleCount + 1 }
        if (targetArticle.isAudio) {
            AudioPlayerService.start(this@HomeActivity, targetArticle.articleId, targetArticle.title)
        } else {
            ArticleActivity.start(this@HomeActivity, targetArticle.articleId, targetArticle.title, false)
        }
    }

    override fun onMenuClosed() {
        val finished = isDestroyed || isFinishing
        // popBackStack is not called once the activity is finishing or destroyed; after its
        // state was saved it waits for onResume.
        if (!finished && !isStateSaved) {
            // This pop removes the "Menu" back-stack entry added in openMenu.
            supportFragmentManager.popBackStack()
        } else if (!finished) {
            // When finished, neither branch runs, so the pop is dropped and no flag is left for
            // onResume.
            isMenuPopPending = true
        }
    }

    override fun openMenu() {
        // The menu is added on top of the home content and put on the back stack, so a pop or back
        // press removes it.
        supportFragmentManager.beginTransaction()
            .add(R.id.menu_container, MenuFragment())
            .addToBackStack("Menu")
            .commit()
    }

    private fun createHomeViewModel(): HomeViewModel = HomeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        setup(R.layout.home_activity, BR.viewModel) {
            createHomeViewModel()
        }

        super.onCreate(savedInstanceState)

        // Runs here and in onNewIntent, so links reach both a new and a reused activity; a
        // recreated activity has handled its intent already.
        if (savedInstanceState == null) handleIntent(intent)
        binding.viewPager.adapter = HomePagerAdapter(resources, supportFragmentManager)
        // The view model itself receives swipe-to-refresh callbacks.
        binding.refreshLayout.setOnRefreshListener(viewModel)
        // Inside run, this is the Didomi instance; the consent UI is set up only after the SDK
        // reports ready.
        Didomi.getInstance().run {
            onReady { setupConsent(this, this@HomeActivity) }
        }
    }

    private fun setupConsent(didomi: Didomi, homeActivity: HomeActivity) {
        // The consent UI language follows the app's stored language setting.
        didomi.updateSelectedLanguage(homeActivity.appState.language)
        didomi.setupUI(homeActivity)
    }

    override fun onStart() {
        super.onStart()
        // Loads a Koin module built around this activity on every onStart.
        loadKoinModules(AppModules.createActivityModule(this))
    }

    override fun onResume() {
        super.onResume()
        // Cleared first, so the pending pop below can run without hitting the saved-state case.
        isStateSaved = false
        if (isMenuPopPending) {
            isMenuPopPending = false
            supportFragmentManager.popBackStack()
        }
        checkNotificationPermission()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isStateSaved = true
    }

    private fun checkNotificationPermission() {
        // Both conditions must hold: notifications are off and the count is exactly one of
        // reminderArticleCounts.
        if (!NotificationManagerCompat.from(applicationContext).areNotificationsEnabled() && appState.openedArticleCount in reminderArticleCounts) {
            val factory = InAppMessage.factory
            val message1 = getString(R.string.notification_permission_message1)
            val message2 = getString(R.string.notification_permission_message2)

            // The action id depends on whether the device runs below API 33 (TIRAMISU); the
            // message is queued on messageBus rather than shown directly.
            ActionEvent(
                R.string.notification_permission_dismiss,
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) 101 else 102
            ).also { actionEvent ->
                messageBus.enqueue(
                    factory.create(message1, message2, actionEvent)
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Stored deep-link data takes precedence: when an id is present, intent extras are never
        // read, even if parsing fails.
        if (deepLinkStore.articleId != null) {
            val articleId = deepLinkStore.articleId
            // Cleared once read, so the stored article opens only once.
            deepLinkStore.articleId = null
            if (articleId != null) {
                try {
                    val validTitle = deepLinkStore.articleTitle ?: ""
                    val target = TargetArticle(
                        java.lang.Long.parseLong(articleId),
                        validTitle,
                        java.lang.Boolean.parseBoolean(deepLinkStore.articleIsAudio)
                    )
                    showArticleUpdate(target)
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Logger.logThrowable(e)
                }
            }
            return
        }

        // An intent without extras, for example a plain launcher start, ends handling here.
        val extras = intent?.extras ?: return

        try {
            val articleIdString = extras.getString("article_id")
            // A missing article_id returns quietly, while a non-numeric one throws and is reported
            // below.
            val articleId = articleIdString?.toLong() ?: return
            val validTitle = extras.getString("article_title") ?: ""
            val isAudioString = extras.getString("article_is_audio")
            val target = TargetArticle(
                articleId,
                validTitle,
                isAudioString?.toBoolean() ?: false
            )
            showArticleUpdate(target)
        } catch (exception: NumberFormatException) {
            // Only NumberFormatException is caught on this path, unlike the stored-link path,
            // which catches any Exception.
            ErrorReporter.report(exception)
        }
    }

    override fun openLogin(pendingArticle: TargetArticle?) {
        LoginActivity.start(this,
            pendingArticle,
            LOGIN_REQUEST_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The login screen is expected to return the pending article under its own
                // argument key.
                val article = data?.getParcelableExtra<TargetArticle>(LoginActivity.getArgArticle())
                if (article != null) {
                    // The article goes back to the view model; this branch returns before the
                    // warning below.
                    viewModel.setPendingArticle(article)
                    return
                }
                Logger.logWarning("LoginActivity was successful, but intent contained no article!")
            } else {
                Logger.logVerbose("LoginActivity reports login failure.")
            }
        } else {
            // Other request codes go to the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Back first collapses the full player to the mini player and goes no further.
        if (AudioPlayerViewModel.playerVisibility.value == PlayerMode.MaxPlayer) {
            AudioPlayerViewModel.playerVisibility.accept(PlayerMode.MiniPlayer)
            return
        }
        val menuFragments = supportFragmentManager.fragments.mapNotNull { it as? MenuFragment }
        // If several MenuFragments are present, the last one in the manager's list is closed.
        val menuFragment = menuFragments.lastOrNull()
        if (menuFragment != null) {
            menuFragment.closeMenu()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Marks login results in onActivityResult; it must differ from any other request code this
         * activity uses.
         */
        private const val LOGIN_REQUEST_CODE = 1122
    }
}
