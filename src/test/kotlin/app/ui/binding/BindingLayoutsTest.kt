/*
 * Inflates layouts through DataBindingUtil inside Robolectric and checks the generated bindings:
 * the concrete binding class each layout yields, that bindings run with no model set, and that a
 * tap on a favourite row's star goes through the item and back to the star. Every test inflates
 * against one themed AppCompatActivity built for that test instance, with no parent view.
 */
package app.ui.binding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.article.ContentType
import app.article.Image
import app.article.Teaser
import app.feed2.ArticleItem
import com.ixvelia.illuscience.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /**
     * Koin's context is global to the JVM while Robolectric creates a new application for each
     * test, so it is stopped after each one to keep one test's definitions from reaching the next.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Inflation uses this activity as its context, so AppTheme is the theme the layouts resolve
     * their attributes against.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        .apply { setTheme(R.style.AppTheme) }

    /**
     * With a null parent and attachToParent false, nothing is added to the activity's window; the
     * result is whatever binding the data-binding mapper gives for that layout id.
     */
    private fun inflate(layout: Int): ViewDataBinding =
        DataBindingUtil.inflate(LayoutInflater.from(activity), layout, null, false)

    /** Every layout of the mapper inflates to its binding class: the root tag, the binding_N tags and the ids match the casts. */
    @Test
    fun everyMapperLayoutInflatesToItsBinding() {
        // Layout ids paired with the exact generated class; assertEquals compares concrete
        // classes, so a subclass or another layout's binding fails just as a wrong class would.
        val expected = mapOf(
            R.layout.article_activity to ArticleFragmentBinding::class, R.layout.audio_max_player to AudioPlayerBinding::class,
            R.layout.audio_mini_player to AudioControlsBinding::class, R.layout.debug_widget_item to TitleSubtitleBinding::class,
            R.layout.feed_item_article_large to ItemBinding::class, R.layout.feed_item_article_small to ItemDetailBindingImpl::class,
            R.layout.feed_item_audio to CardItemBinding::class, R.layout.feed_item_category to IconLabelBinding::class,
            R.layout.feed_item_favorite to CardDetailBinding::class, R.layout.feed_item_search to HeaderBinding::class,
            R.layout.gallery_activity to PagerBinding::class, R.layout.gallery_page_fragment to GalleryPageFragmentBinding::class,
            R.layout.home_activity to HomeBinding::class, R.layout.image_activity to WebFragmentBinding::class,
            R.layout.language_select_activity to LanguageListBinding::class,
            R.layout.language_select_card to LanguageCardBindingImpl::class, R.layout.login_activity to LoginBinding::class,
            R.layout.menu_fragment to ArticleBinding::class, R.layout.onboarding_activity to TabsContainerBinding::class,
            R.layout.onboarding_page to CardBinding::class, R.layout.releated_teaser_element to IconBinding::class,
            R.layout.search_activity to SearchActivityBinding::class, R.layout.search_header_item to TitleBinding::class,
            R.layout.search_result_item to ArticleCardBinding::class, R.layout.snackbar_fragment to ActionRowBinding::class,
            R.layout.splash_activity to SplashBinding::class, R.layout.tab_article_fragment to ProgressItemBinding::class,
            R.layout.tab_audio_fragment to FrameContainerBinding::class, R.layout.tab_favorite_fragment to PlayerControlsBinding::class,
            R.layout.tab_search_fragment to ListContainerBinding::class, R.layout.video_activity to WebPageBinding::class
        )
        // The runtime class of each fresh binding is compared, so a failure reports both the
        // expected and the actual class for that layout.
        expected.forEach { (layout, cls) -> assertEquals(cls, inflate(layout)::class) }
    }

    /** Before a model or item is set, a binding that reads a resource id from it binds 0 without looking up resource 0. */
    @Test
    fun bindingsWithNoModelYetExecute() {
        // executePendingBindings runs every binding expression at once while all variables are
        // still null; the test passes when none of these layouts throws.
        listOf(R.layout.menu_fragment, R.layout.audio_mini_player, R.layout.audio_max_player, R.layout.splash_activity,
            R.layout.feed_item_article_large, R.layout.feed_item_article_small, R.layout.snackbar_fragment
        ).forEach { inflate(it).executePendingBindings() }
    }

    /** A tap on a teaser row's star toggles the item's favourite state and the star shows it. */
    @Test
    fun tappingTheStarOfATeaserRowTogglesTheFavourite() {
        val image = Image("http://localhost/a.jpg", null, null, null, null, null, 1.5, null, null)
        var reported: Pair<Long, Boolean>? = null
        // The lambda is the item's favourite callback and records the id and the new state; the
        // star starts unselected, so one tap must report 7 to true.
        val item = ArticleItem(Teaser(7, "Space", "Mars", image, 5, 12, ContentType.Audio, false)) { id, fav -> reported = id to fav }
        val binding = inflate(R.layout.feed_item_favorite) as CardDetailBinding
        // setItem only schedules the bindings; executePendingBindings applies them now, so the
        // subtitle and the star's state can be read straight away.
        binding.setItem(item)
        binding.executePendingBindings()
        assertEquals("Mars", binding.subtitleView.text.toString())
        assertFalse(binding.imageView.isSelected)

        // performClick runs the bound handler, and the second executePendingBindings lets the
        // changed favourite state reach the star's selected flag before it is checked.
        binding.imageView.performClick()
        binding.executePendingBindings()
        assertTrue(binding.imageView.isSelected)
        assertEquals(7L to true, reported)
    }
}
