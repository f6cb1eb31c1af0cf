package com.ixvelia.illuscience

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import app.article.ContentBlock
import app.imagepage.ImagePageFragment
import app.menu.MenuFragment
import app.ui.binding.ArticleBinding
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvelia.illuscience.core.cookie.CookiePreferencesActivity
import com.ixvelia.illuscience.core.language.LanguageSelectActivity
import com.ixvelia.illuscience.ui.article.ArticleActivity
import com.ixvelia.illuscience.ui.gallery.GalleryActivity
import com.ixvelia.illuscience.ui.home.HomeActivity
import com.ixvelia.illuscience.ui.image.ImageActivity
import com.ixvelia.illuscience.ui.search.SearchActivity
import com.ixvelia.illuscience.ui.video.VideoActivity
import com.ixvelia.illuscience.notifications.NotificationMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixvelia.illuscience.ui.login.LoginActivity
import net.openid.appauth.AuthorizationManagementActivity
import com.ixvelia.illuscience.ui.onboarding.OnBoardingActivity
import okhttp3.internal.platform.Platform
import org.junit.Test
import app.auth.SessionRepository
import org.koin.core.context.GlobalContext
import session.SessionManager
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.IdentityServer
import stubserver.Json
import stubserver.StubServer
import stubserver.list
import stubserver.long
import stubserver.obj
import stubserver.str
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the program as a phone would, inside Robolectric: the manifest's Application, then its launcher
 * activity, then every activity that the app itself starts, writing a screenshot of each screen reached to
 * target/screens/. Where a screen waits for the reader, it takes the reader's tap: the first language, "Agree"
 * on the consent notice, "Get started" on the last onboarding page. On Home it takes a screenshot of each tab,
 * opens the menu's gallery article, its gallery and an image, then the menu's search for "whale", then the menu's
 * login, signs in (the browser's part played against the identity stand-in, which grants
 * no subscription), shows the subscribe message, then stars the first article and ends on the favourites tab. Then it starts the
 * launcher a second time, which leads past the chosen language and consent, then delivers a push and taps its
 * notification, which leads on to that article, and last opens the video page by its intent. Not matched by Surefire's includes; run it with `mvn -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    @Test
    fun run() {
        // The app's client picks up the platform again after this reset, not the one cached by an
        // earlier run.
        Platform.resetForTests() // OkHttp keeps the TLS platform it found first; this run is without Conscrypt
        val server = StubServer().start()
        val identity = IdentityServer().trustInThisJvm().start()
        // Installed before any sign-in, so AppAuth finds an activity that can open web links.
        installBrowser()
        val app = RuntimeEnvironment.getApplication()
        println("Application ${app.javaClass.name} created")
        // The step count is not reset between tours, so 40 caps the screens across all three tours
        // together. This ends a chain of activities that keep starting each other.
        var step = 0
        // The value both names the tour and prefixes its screenshot files. "" is the first launch,
        // with the reader's taps. "second-start-" launches again and only follows what screens
        // start themselves. "push-" begins at the notification's tap.
        for (start in listOf("", "second-start-", "push-")) {
            // Drops intents started but not followed, so each tour begins from its own first
            // intent.
            while (shadowOf(app).nextStartedActivity != null) continue // what the first tour left unanswered
            var intent: Intent? = if (start == "push-") pushTap(server) else app.packageManager.getLaunchIntentForPackage(app.packageName)
            while (intent != null && step < 40) {
                step++
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                // A screen that finished at once (it only passed the reader on) shows nothing on a phone.
                val passedOn = activity.isFinishing
                // Waits up to 8 s for the screen to start another activity. Null ends this tour
                // unless a tap below starts one.
                intent = settle { shadowOf(app).nextStartedActivity }
                println("Screen $step: ${cls.name}" + if (passedOn) " (finished at once)" else "")
                if (!passedOn) {
                    printTexts(activity.window.decorView, 1)
                    screenshot(activity, File("target/screens/%02d-%s%s.png".format(step, start, cls.simpleName)))
                }
                // Only the first tour taps. A tap that returns false ends that tour.
                if (intent == null && start.isEmpty() && tap(activity, step, identity)) intent = settle { shadowOf(app).nextStartedActivity }
            }
            if (start.isEmpty()) println("Favourites on the server: ${server.favoritesOf(identity.reader.subject.substringAfter("bp://"))}")
        }
        // Nothing in the app starts the video page; it is opened by its intent with a video article's address.
        val video = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("url", "https://vimeo.com/76979871")).setup().get()
        println("Screen ${++step}: ${VideoActivity::class.java.name} (by its intent)")
        screenshot(video, File("target/screens/%02d-VideoActivity.png".format(step)))
        identity.stop()
        server.stop()
    }

    /**
     * Kept from the Home step. The image, search and login steps act through Home's menu, and the
     * last step returns to Home's tabs.
     */
    private var home: HomeActivity? = null

    /** A push naming the server's first published article, delivered to the app's messaging service as Firebase would; gives the tap on the notification it shows. */
    private fun pushTap(server: StubServer): Intent {
        // The push names the first article in composites.json with status "publish". first()
        // throws if there is none.
        val article = Json.parse(File(server.dataDir, "composites.json").readText()).list()!!.map { it.obj()!! }.first { it["status"] == "publish" }
        val id = article.long("id").toString()
        Robolectric.buildService(NotificationMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(
            RemoteMessage.Notification("New article", article.str("title")),
            mapOf("article_id" to id, "article_title" to article.str("title"), "article_is_audio" to "false")
        ))
        // Other parts (the HTTP inspector) post notifications too: take the one whose tap opens the pushed article.
        val notification = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.single {
            val tap = shadowOf(it.contentIntent).savedIntent
            tap.component?.className == DeepLinkActivity::class.java.name && tap.data?.getQueryParameter("article_id") == id
        }
        println("Push shown: ${shadowOf(notification).contentTitle} / ${shadowOf(notification).contentText}")
        return shadowOf(notification.contentIntent).savedIntent
    }

    /** Home's burger menu, opened when it is not. */
    private fun menu(home: HomeActivity): ArticleBinding {
        // The action image is clicked only when no MenuFragment is present, so a second call
        // reuses the menu already shown.
        if (home.supportFragmentManager.fragments.none { it is MenuFragment }) {
            home.binding.actionImage.performClick()
            idle(1500)
        }
        // single() also fails if more than one MenuFragment is attached.
        return home.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding as ArticleBinding
    }

    /** The reader's tap on a screen that waits for one; false where the tour ends. */
    private fun tap(activity: Activity, step: Int, identity: IdentityServer): Boolean {
        val root = activity.window.decorView
        // Each branch does the tap that moves its screen on. Returning true makes run() wait for
        // the activity the tap starts.
        when (activity) {
            is LanguageSelectActivity -> find(root) { it.contentDescription == "Dansk" }!!.performClick()
            is CookiePreferencesActivity -> {
                val notice = ShadowDialog.getLatestDialog() as AlertDialog
                screenshot(notice.window!!.decorView, File("target/screens/%02d-CookiePreferencesActivity-notice.png".format(step)))
                notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            is OnBoardingActivity -> {
                val pager = find(root) { it is ViewPager } as ViewPager
                // Jumps to the last onboarding page. The start button is matched only while shown,
                // so it must be on screen.
                pager.currentItem = pager.adapter!!.count - 1
                // A lambda that never answers makes settle a timed wait: here one second of
                // main-looper work.
                settle(1) { null }
                find(root) { it is TextView && it.isShown && it.text == activity.getString(R.string.onboarding_start) }!!.performClick()
            }
            is HomeActivity -> {
                home = activity
                // Starts from tab 1, because tab 0 is in the screenshot run() already took of
                // Home.
                for (tab in 1 until activity.binding.viewPager.adapter!!.count) {
                    activity.binding.viewPager.currentItem = tab
                    settle(2) { null }
                    screenshot(activity, File("target/screens/%02d-%s-tab%d.png".format(step, "HomeActivity", tab)))
                }
                menu(activity)
                // The close icon's animation starts at its first draw: the second screenshot shows it ended.
                repeat(2) { screenshot(activity, File("target/screens/%02d-HomeActivity-menu.png".format(step))); idle(500) }
                find(root) { it is TextView && it.text == "Deep-sea gallery" }!!.performClick()
            }
            is ArticleActivity -> {
                // The index in the content blocks is used as the child index in widgetContainer.
                // This holds only while the container has one child per block, in the same order.
                val index = activity.viewModel.contentBlocks.get()!!.indexOfFirst { it is ContentBlock.Gallery }
                activity.binding.widgetContainer.getChildAt(index).performClick()
            }
            is GalleryActivity -> {
                // The pager also keeps neighbouring pages attached. Only the resumed page is the
                // one on screen.
                val page = settle { activity.supportFragmentManager.fragments.firstOrNull { it is ImagePageFragment && it.isResumed }?.view }!!
                find(page) { it is ImageView }!!.performClick()
            }
            is ImageActivity -> menu(home!!).shareButton.performClick()
            is SearchActivity -> {
                activity.binding.queryField.setText("whale")
                activity.binding.queryField.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
                // Three seconds of looper time let the search results arrive before the
                // screenshot.
                idle(3000)
                screenshot(activity, File("target/screens/%02d-SearchActivity-whale.png".format(step)))
                menu(home!!).root.findViewById<View>(R.id.menu_login)!!.performClick()
            }
            is LoginActivity -> {
                browserStep(activity, identity) { activity.binding.titleText.performClick() }
                idle(1500)
                screenshot(activity, File("target/screens/%02d-LoginActivity-signed-in.png".format(step)))
                println("  signed in as ${identity.reader.email}")
                val home = home!!.apply { onBackPressedDispatcher.onBackPressed() }
                // The star of the first row on tab 0.
                home.tab(0).getChildAt(0).clickableChild()!!.performClick()
                idle(2000)
                home.tab(2)
                // Numbered step + 1 so the file sorts after this step's other screenshots.
                screenshot(home, File("target/screens/%02d-HomeActivity-favourites.png".format(step + 1)))
                // Returning false ends the first tour here.
                return false
            }
            else -> return false
        }
        return true
    }

    companion object {
        /** Lets the main looper run for up to [seconds] of real time, until [next] answers. */
        fun <T> settle(seconds: Int = 8, next: () -> T?): T? {
            // The deadline is real time. idle() runs only what is already due and does not move
            // the looper's clock.
            val end = System.currentTimeMillis() + seconds * 1000L
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                next()?.let { return it }
                // The sleep gives background threads, such as network calls, time to post their
                // results.
                Thread.sleep(100)
            }
            return null
        }

        /** Runs the main looper (and its clock) for [ms] of real time, so network and database work can land. */
        fun idle(ms: Long) {
            // Each loop moves the looper clock 50 ms but sleeps only 20 ms, so the clock runs
            // ahead of real time. For 1500 ms that is up to about 75 loops and 3750 ms of looper
            // time.
            val end = System.currentTimeMillis() + ms
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
        }

        /** A phone has a browser for AppAuth's sign-in page; Robolectric's package manager gets one here. */
        fun installBrowser() {
            val browser = ComponentName("com.example.browser", "com.example.browser.Main")
            shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
                installPackage(PackageInfo().apply {
                    packageName = browser.packageName
                    applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
                    signatures = arrayOf(Signature("00"))
                })
                addActivityIfNotPresent(browser)
                // This is the intent filter a browser declares for web links, so a query for VIEW
                // on http or https resolves to it.
                addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT)
                    addDataScheme("http"); addDataScheme("https")
                })
            }
        }

        /** The browser's part of an AppAuth sign-in or sign-out that [action] starts from [activity]. */
        fun browserStep(activity: Activity, identity: IdentityServer, action: () -> Unit) {
            action()
            // Waits up to 10 s for the activity to start AppAuth's management activity for a
            // result. !! fails the run if it never starts.
            val request = settle(10) {
                shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == AuthorizationManagementActivity::class.java.name }
            }!!
            val auth = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup()
            // The management activity opens the browser with the authorization address.
            // identity.browse answers it and returns the redirect the browser would follow.
            val redirect = Uri.parse(identity.browse(shadowOf(auth.get()).nextStartedActivity.data.toString()))
            // The redirect is handed back as a new intent, as the system would after the browser.
            // On resume AppAuth completes and sets its result.
            auth.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(auth.get(), redirect)).resume()
            // The result goes back to the activity that asked, as onActivityResult would deliver
            // it.
            shadowOf(activity).receiveResult(request.intent, shadowOf(auth.get()).resultCode, shadowOf(auth.get()).resultIntent)
        }

        /** Signs the reader in from [activity] through the app's SessionManager, the browser's part played by [identity]. */
        fun signIn(activity: Activity, identity: IdentityServer) {
            browserStep(activity, identity) { GlobalContext.get().get<SessionManager>().login().subscribe() }
            // takeIf turns false into null so settle keeps waiting. !! fails if the session is not
            // authorized within 10 s.
            settle(10) { GlobalContext.get().get<SessionRepository>().sessionFlow().value.isAuthorized.takeIf { it } }!!
        }

        fun screenshot(activity: Activity, out: File) = screenshot(activity.window.decorView, out)

        fun screenshot(root: View, out: File) {
            // createBitmap throws on a zero width or height, so the view must already be laid out.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            out.parentFile.mkdirs()
            // PNG is lossless, and compress ignores the quality value for it.
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  screenshot ${bitmap.width}x${bitmap.height} -> $out")
        }

        /** Shows Home's tab [position] and gives its list. */
        fun HomeActivity.tab(position: Int): RecyclerView {
            binding.viewPager.setCurrentItem(position, false)
            idle(800)
            // The tag FragmentPagerAdapter gives each page fragment. first() throws if that page
            // has not been created yet.
            val page = supportFragmentManager.fragments.first { it.tag == "android:switcher:${binding.viewPager.id}:$position" }
            return find(page.requireView()) { it is RecyclerView } as RecyclerView
        }

        /** A row's own clickable child, such as its favourite star. */
        fun View.clickableChild(): View? = (this as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).let { c -> c.takeIf { it.hasOnClickListeners() } ?: c.clickableChild() } }
        }

        /** Taps the text view under [root] showing [text], or the first clickable view around it. */
        fun clickText(root: View, text: String) {
            var view = find(root) { it is TextView && it.text.toString() == text }!!
            while (!view.isClickable) view = view.parent as View
            view.performClick()
        }

        /**
         * Pre-order depth-first search. The root itself can match, and the first match is
         * returned.
         */
        fun find(v: View, match: (View) -> Boolean): View? {
            if (match(v)) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
            return null
        }

        /** The non-empty texts of the visible text views under [v], in order. */
        fun texts(v: View): List<String> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is TextView -> listOfNotNull(v.text.toString().takeIf { it.isNotEmpty() })
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }

        /**
         * A view that is not visible hides its whole subtree from the printout.
         */
        fun printTexts(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) println("  ".repeat(depth) + "[${v.javaClass.simpleName}] ${v.text}")
            if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i), depth + 1)
        }

        /** For `java -cp ...`: run the start through JUnit. */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(RunApp::class.java)
            result.failures.forEach { println(it.trace) }
            // Exit status 0 only when every test passed, so a script can check the run.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
