/*
 * Opens ArticleActivity and the gallery, image and video screens against StubServer, then checks
 * what they render and what they start. The checks cover every content block kind with one view
 * per block, and the favourite toggle reaching FavoriteRepository. They cover related articles and
 * gallery pages leading to login or the image screen, web pages loading their URLs or posting an
 * error to MessageBus, and an unknown id showing not found. The last test calls ArticleBlockMapper
 * directly to pin its mapping rules. open and start share the setup: each builds the activity from
 * an intent aimed at its class and lets posted work run.
 */
package com.ixvelia.illuscience.ui.article

import com.ixvelia.illuscience.RunApp
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import app.action.MessageBus
import app.article.ContentBlock
import app.article.DisplayHint
import app.article.GalleryImage
import app.article.Image
import app.article.SubWidget
import app.article.Widget
import app.article.WidgetType
import app.favorites.FavoriteRepository
import app.imagepage.ImagePageFragment
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.ui.gallery.GalleryActivity
import com.ixvelia.illuscience.ui.image.ImageActivity
import com.ixvelia.illuscience.ui.login.LoginActivity
import com.ixvelia.illuscience.ui.video.VideoActivity
import mapping.ArticleBlockMapper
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
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ArticleActivityTest {
    /**
     * The field is nullable so that tearDown's safe call skips stop when the server's start in
     * setUp threw.
     */
    private var server: StubServer? = null
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Another run may already serve the same data on this port.
        server = StubServer().start()
    }

    @After
    fun tearDown() {
        server?.stop()
        stopKoin()
    }

    @Test
    fun articleOpensWithHeaderAndEveryBlockKind() {
        val activity = open(1001)
        val blocks = activity.viewModel.contentBlocks.get()!!
        // Comparing as sets ignores order and repeats, so article 1001 must yield exactly these
        // nine kinds, each at least once.
        assertEquals(
            setOf("LeadParagraph", "Text", "Figure", "Quote", "InfoBox", "BulletList", "Hotspot", "ParallaxGallery", "ImageList"),
            blocks.map { it.simpleTypeName() }.toSet()
        )
        // The container holds one child view per block. The gallery test relies on this when it
        // uses a block's index as a child index.
        assertEquals(blocks.size, activity.binding.widgetContainer.childCount)
        val texts = RunApp.texts(activity.window.decorView)
        assertTrue(texts.contains("Mars once had an ocean"))
        assertTrue(texts.contains("Water shaped this planet for hundreds of millions of years."))
        // The quote's attribution is rendered with a leading dash, so the test matches that exact
        // text.
        assertTrue(texts.contains("– Planetary geologist"))
        // The video and timeline blocks, from the video and timeline articles.
        for ((id, kind) in listOf(1004L to "Video", 1007L to "Timeline")) {
            val other = open(id)
            val otherBlocks = other.viewModel.contentBlocks.get()!!
            assertTrue(otherBlocks.any { it.simpleTypeName() == kind })
            assertEquals(otherBlocks.size, other.binding.widgetContainer.childCount)
        }
    }

    @Test
    fun favouriteToggleAndRelatedArticleNeedsASubscription() {
        val activity = open(1003)
        RunApp.clickText(activity.window.decorView, app.getString(R.string.favorite_add))
        // Waits for the view model's flag before the button label is read. The next line then
        // checks that the label switched to favorite_remove.
        RunApp.settle { activity.viewModel.isFavorite.takeIf { it } }
        assertTrue(RunApp.texts(activity.window.decorView).contains(app.getString(R.string.favorite_remove)))
        // The repository is checked separately from the screen. The !! fails the test if settle
        // gives back null instead of isFavorite(1003) being true.
        RunApp.settle { GlobalContext.get().get<FavoriteRepository>().isFavorite(1003).blockingGet().takeIf { it } }!!

        // Without a subscription, clicking a related article's title starts LoginActivity instead
        // of another article.
        RunApp.clickText(activity.window.decorView, activity.viewModel.relatedItems.get()!!.first().item.title)
        val next = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun galleryBlockOpensTheGalleryWhosePageOpensTheImage() {
        val activity = open(1003)
        // The gallery block's index in contentBlocks is also its child index in widgetContainer,
        // because each block gets exactly one view.
        val index = activity.viewModel.contentBlocks.get()!!.indexOfFirst { it is ContentBlock.Gallery }
        activity.binding.widgetContainer.getChildAt(index).performClick()
        val galleryIntent = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(GalleryActivity::class.java.name, galleryIntent.component!!.className)

        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, galleryIntent).setup().get()
        RunApp.settle { gallery.binding.pager.adapter?.count?.takeIf { it > 0 } }
        // Article 1003's gallery has four images, so the pager must offer four pages.
        assertEquals(4, gallery.binding.pager.adapter!!.count)
        val page = RunApp.settle { gallery.supportFragmentManager.fragments.firstOrNull { it is ImagePageFragment && it.isResumed }?.view }!!
        // The counter text ending in " / 4" shows that the resumed page has bound its data before
        // its image is clicked.
        RunApp.settle { RunApp.texts(page).takeIf { " / 4" in it } }
        RunApp.find(page) { it is ImageView }!!.performClick()
        val imageIntent = RunApp.settle { shadowOf(app).nextStartedActivity }!!
        assertEquals(ImageActivity::class.java.name, imageIntent.component!!.className)
        // The image screen receives the picture's address in the url extra, and here it must name
        // a .jpg file.
        assertTrue(imageIntent.getStringExtra("url")!!.endsWith(".jpg"))
    }

    @Test
    fun imagePageLoadsItsImageAndFadesItsCoverOrShowsAnError() {
        val url = "http://localhost:8089/images/lead-1003.jpg"
        val activity = start(ImageActivity::class.java, Intent().putExtra("url", url))
        val webView = RunApp.find(activity.window.decorView) { it is WebView } as WebView
        // The screen loads the URL with ?auto=compress appended, not the URL exactly as passed.
        assertEquals("$url?auto=compress", shadowOf(webView).lastLoadedUrl)
        // The shadow WebView does not finish loads by itself, so onPageFinished is called by hand
        // to make the screen hide its progress bar and cover.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        RunApp.settle { activity.binding.progressBar.takeIf { it.visibility == View.GONE } }
        assertEquals(View.GONE, activity.binding.overlay.visibility)

        // Without a url extra, the screen posts article_error_title to MessageBus instead of
        // loading anything.
        start(ImageActivity::class.java, Intent())
        assertEquals(app.getString(R.string.article_error_title), message())
    }

    @Test
    fun videoPageLoadsItsUrlOrShowsAnError() {
        val url = "http://localhost:8089/"
        val activity = start(VideoActivity::class.java, Intent().putExtra("url", url))
        val webView = activity.binding.webView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The video screen switches JavaScript on for its WebView before loading the page.
        assertTrue(webView.settings.javaScriptEnabled)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        RunApp.settle { activity.binding.progressBar.takeIf { it.visibility == View.GONE } }

        // Without a url extra, the video screen posts alert_unable_to_load_page.
        start(VideoActivity::class.java, Intent())
        assertEquals(app.getString(R.string.alert_unable_to_load_page), message())
    }

    @Test
    fun unknownArticleShowsNotFound() {
        start(ArticleActivity::class.java, Intent().putExtra(ArticleActivity.extraId, 424242L))
        // Article 424242 is the unknown case here. settle(15) allows time for the failed request
        // before the not-found message is read.
        assertEquals(app.getString(R.string.article_not_found_title), RunApp.settle(15) { message() })
    }

    @Test
    fun blockMapperRules() {
        val image = Image("u", null, null, null, null, null, 1.5, null, null)
        // Each widget gets id 7 and body b, with title t unless overridden. The 7 reappears in
        // ContentBlock.Gallery(7, ...), and sub links its items to the same 7.
        fun widget(type: WidgetType, hint: DisplayHint? = null, title: String? = "t", image: Image? = null) =
            Widget(7, 1, type, 0, title, "b", image, "https://vimeo.com/1", null, hint)
        fun sub(bullet: String?) = SubWidget(1, 7, 0, "s", "d", null, bullet, 0.5, 0.5)
        // Code, Unknown and a Hotspot widget built this way, with no sub-items, all map to null.
        assertNull(ArticleBlockMapper.toContentBlock(widget(WidgetType.Code)))
        assertNull(ArticleBlockMapper.toContentBlock(widget(WidgetType.Unknown)))
        assertNull(ArticleBlockMapper.toContentBlock(widget(WidgetType.Hotspot)))
        // A Lead hint needs a title. Without one the widget becomes plain Text carrying only the
        // body; with one it becomes a LeadParagraph.
        assertEquals(ContentBlock.Text("b"), ArticleBlockMapper.toContentBlock(widget(WidgetType.Text, DisplayHint.Lead, title = null)))
        assertEquals(ContentBlock.LeadParagraph("t", "b"), ArticleBlockMapper.toContentBlock(widget(WidgetType.Text, DisplayHint.Lead)))
        // A gallery widget without images maps to null. Adding one image gives a Gallery block
        // with that single image.
        assertNull(ArticleBlockMapper.toContentBlock(widget(WidgetType.Gallery)))
        val gallery = widget(WidgetType.Gallery).apply { galleryImages.add(GalleryImage(1, 7, 0, image)) }
        assertEquals(ContentBlock.Gallery(7, "t", listOf(image)), ArticleBlockMapper.toContentBlock(gallery))
        val timeline = widget(WidgetType.ParagraphList, DisplayHint.Timeline).apply { items.add(sub("1969")) }
        // A Timeline hint takes each sub-item's year from the value passed as bullet, so 1969
        // comes back as the year.
        assertEquals("1969", (ArticleBlockMapper.toContentBlock(timeline) as ContentBlock.Timeline).subItems.single().year)
        val numbers = widget(WidgetType.ParagraphList, DisplayHint.Numbers).apply { items.add(sub(null)) }
        // A Numbers hint gives a BulletList with showsNumbers set, even when the item's bullet is
        // null.
        assertTrue((ArticleBlockMapper.toContentBlock(numbers) as ContentBlock.BulletList).showsNumbers)
    }

    private fun open(id: Long): ArticleActivity {
        // The intent carries the id, an empty title and false for the menu-article extra.
        val activity = start(ArticleActivity::class.java, Intent().putExtra(ArticleActivity.extraId, id)
            .putExtra(ArticleActivity.extraTitle, "").putExtra(ArticleActivity.extraIsMenuArticle, false))
        // The longer bound waits until the view model holds at least one block. The settle with a
        // lambda that always gives null then only lets the views be built from those blocks.
        RunApp.settle(15) { activity.viewModel.contentBlocks.get()?.takeIf { it.isNotEmpty() } }!!
        RunApp.settle(1) { null }
        return activity
    }

    private fun <A : Activity> start(cls: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { RunApp.settle(1) { null } }

    private fun message(): String? =
        GlobalContext.get().get<MessageBus>().messages().blockingFirst().firstOrNull()?.primaryText
}
