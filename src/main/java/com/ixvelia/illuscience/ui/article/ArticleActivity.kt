/*
 * Hosts the article screen: it builds its ArticleViewModel from intent extras, implements the view
 * model's navigator callbacks by starting other screens, and watches the scroll view. Each scroll
 * event goes through onScrollChanged, then checkWidgetContainer, then checkWidget, then
 * checkParallaxGallery, and may update the view model's parallaxImage and lastImage. The deepest
 * scroll position is kept in maxScrollY and reported with articleId when the activity is
 * destroyed.
 */
package com.ixvelia.illuscience.ui.article

import base.BaseActivity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.article.ContentBlock
import app.article.Image
import app.logging.Logger
import app.ui.binding.ArticleFragmentBindingBase
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.audio.AudioPlayerService
import com.ixvelia.illuscience.ui.audio.AudioPlayerViewModel
import com.ixvelia.illuscience.ui.gallery.GalleryActivity
import com.ixvelia.illuscience.ui.image.ImageActivity
import com.ixvelia.illuscience.ui.login.LoginActivity
import org.koin.android.ext.android.inject
import app.core.AnalyticsTracker
import player.PlayerMode

class ArticleActivity : BaseActivity<ArticleFragmentBindingBase, ArticleViewModel>(), ArticleViewModel.Navigator {
    /**
     * Stays -1 until the articleViewModel getter runs; onDestroy reports whatever value it holds
     * then.
     */
    private var articleId: Long = -1
    /**
     * Used only for the scroll depth report in onDestroy; tracker is used for the view event.
     */
    private val readingProgress: AnalyticsTracker by inject()
    private val tracker: AnalyticsTracker by inject()
    /**
     * Only grows, so it holds the largest scrollY seen in pixels.
     */
    private var maxScrollY = 0

    /**
     * Each read reads the extras again, builds a new ArticleViewModel and, as a side effect, sets
     * articleId; a missing id gives -1.
     */
    private val articleViewModel: ArticleViewModel
        get() {
            articleId = intent.getLongExtra(EXTRA_ID, -1)
            return ArticleViewModel(
                intent.getLongExtra(EXTRA_ID, -1),
                intent.getBooleanExtra(EXTRA_IS_MENU_ARTICLE, false)
            )
        }

    companion object {
        private val EXTRA_ID: String = "id"
        private val EXTRA_TITLE: String = "title"
        private val EXTRA_IS_MENU_ARTICLE: String = "isMenuArticle"

        fun start(parentContext: Context, id: Long, title: String, isMenuArticle: Boolean) {
            parentContext.startActivity(Intent(parentContext, ArticleActivity::class.java).apply {
                putExtra(extraId, id)
                putExtra(extraTitle, title)
                putExtra(extraIsMenuArticle, isMenuArticle)
            })
        }

        val extraId: String
            get() = EXTRA_ID
        val extraTitle: String
            get() = EXTRA_TITLE
        val extraIsMenuArticle: String
            get() = EXTRA_IS_MENU_ARTICLE
    }

    override fun openLogin() {
        LoginActivity.start(this)
    }

    override fun goBack() {
        onBackPressed()
    }

    override fun openImage(image: Image) {
        // Do not open gifs
        if (!image.url.endsWith(".gif")) {
            ImageActivity.start(this@ArticleActivity, image)
        }
    }

    override fun openAudioPlayer(id: Long, title: String) {
        AudioPlayerService.start(this, id, title)
    }

    override fun openArticle(id: Long, title: String) {
        // Stacks a new article screen on top of this one, always marked as not a menu article.
        start(this, id, title, false)
    }

    override fun openGallery(item: ContentBlock.Gallery) {
        GalleryActivity.start(this, item.id)
    }

    private fun onScrollChanged(screenHeight: Int, view: View, scrollX: Int, oldScrollX: Int, scrollY: Int, oldScrollY: Int) {
        // A zero delta counts as scrolling up.
        val directionIsDown = scrollY - oldScrollY > 0

        if (scrollY > maxScrollY) {
            maxScrollY = scrollY
        }

        val widgetContainer = binding.widgetContainer
        checkWidgetContainer(widgetContainer, scrollY, screenHeight, directionIsDown)
    }

    private fun checkWidgetContainer(widgetContainerView: LinearLayout, scrollY: Int, screenHeight: Int, directionIsDown: Boolean) {
        // Container position relative to the viewport, e.g. y 2000 at scrollY 1500 with height 800
        // gives topY 500 and bottomY 1300, which spans a 1000-pixel screen edge.
        val topY = widgetContainerView.y - scrollY
        val bottomY = topY + widgetContainerView.height

        // only react while the container spans the bottom edge of the screen
        if (!(topY < screenHeight && bottomY > screenHeight)) return

        Logger.logVerbose("WidgetContainer: topY $topY, bottomY: $bottomY")

        var widgetIndex = 0
        // widgetIndex is post-incremented, so checkWidget gets the current child's index, which
        // later indexes contentBlocks; this relies on the children matching the blocks one to one.
        // The first child that reports a crossing ends the scan.
        while (widgetIndex < widgetContainerView.childCount) {
            if (checkWidget(widgetContainerView.getChildAt(widgetIndex), topY, screenHeight, directionIsDown, widgetIndex++)) return
        }
    }

    private fun checkWidget(widget: View, parentY: Float, screenHeight: Int, directionIsDown: Boolean, widgetIndex: Int): Boolean {
        val topY = parentY + widget.y
        val bottomY: Float = topY + widget.height

        Logger.logVerbose("Widget: topY $topY, bottomY $bottomY")

        // A widget counts when it spans the bottom edge while scrolling down, or the top edge (y
        // 0) while scrolling up; otherwise the scan moves on.
        if (!(directionIsDown && (topY < screenHeight) && (bottomY > screenHeight))
            && !(!directionIsDown && (topY < 0) && (bottomY > 0))) return false

        if(widget.id == R.id.parallaxGalleryLayout) {
            checkParallaxGallery(widget as LinearLayout, topY, directionIsDown, screenHeight, widgetIndex)
        } else {
            // Any other crossing widget clears the parallax image.
            viewModel.parallaxImage.set(null)
        }

        return true
    }

    private fun checkParallaxGallery(parallaxGalleryWidget: LinearLayout, parentY: Float, directionIsDown: Boolean, screenHeight: Int, widgetIndex: Int) {
        for (i in 0 until parallaxGalleryWidget.childCount) {
            val parallaxChild = parallaxGalleryWidget.getChildAt(i) as ConstraintLayout
            val topY = parentY + parallaxChild.y
            val bottomY: Float = topY + parallaxChild.height
            Logger.logVerbose("Image: index $i, topY $topY, bottomY $bottomY")

            val goingDownCrossedStart = directionIsDown && (topY < screenHeight) && (bottomY > screenHeight)
            val goingUpCrossedEnd = !directionIsDown && (topY < 0) && (bottomY > 0)
            // only the first child crossing the screen edge is handled
            if (!goingDownCrossedStart && !goingUpCrossedEnd) continue
            // The first and last children switch as soon as they cross the edge, but middle
            // children must pass the mid-screen line. For example, with a screen height of 1000, a
            // middle child scrolling down with topY 600 does not switch, while one with topY 400
            // does.
            val offset = if (i == 0 || i == (parallaxGalleryWidget.childCount - 1)) 1f else .5f
            if((goingDownCrossedStart && topY < screenHeight*offset) || (goingUpCrossedEnd && bottomY > screenHeight*offset)) {
                val galleryBlock = viewModel.contentBlocks.get()?.get(widgetIndex) as ContentBlock.ParallaxGallery
                // Maps the child to an image. With 6 children, children 0 and 1 map to image 0,
                // child 2 to 1, child 3 to 2, and children 4 and 5 to 3.
                val imageArrayIndex = when {
                    i <= 1 -> 0
                    i >= (parallaxGalleryWidget.childCount - 2) -> (parallaxGalleryWidget.childCount - 3)
                    else -> i - 1
                }
                val image = galleryBlock.images[imageArrayIndex]

                // The image is only swapped when it changes, and the old image is moved to
                // lastImage first, so lastImage always holds the previous one.
                if(image != viewModel.parallaxImage.get()) {
                    viewModel.lastImage.set(viewModel.parallaxImage.get())

                    viewModel.parallaxImage.set(image)
                }
            }
            break
        }
    }

    override fun onBackPressed() {
        // While the audio player is maximised, back collapses it to the mini player instead of
        // leaving.
        if (AudioPlayerViewModel.playerVisibility.value == PlayerMode.MaxPlayer) {
            AudioPlayerViewModel.playerVisibility.accept(PlayerMode.MiniPlayer)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is supplied as a lambda over articleViewModel, so building it also fills
        // articleId.
        setup(R.layout.article_activity, BR.viewModel) { articleViewModel }
        super.onCreate(savedInstanceState)

        tracker.trackView()

        // This is the full display height from the system metrics, not the scroll view's height.
        val height = Resources.getSystem().displayMetrics.heightPixels
        binding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(height, view, scrollX, oldScrollX, scrollY, oldScrollY)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // maxScrollY is sent in pixels, paired with the id read from the intent.
        readingProgress.logScrollDepth(articleId, maxScrollY)
    }
}
