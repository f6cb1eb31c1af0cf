/*
 * Renders an article's content blocks into a LinearLayout, one child view per block, in list
 * order. Each block subtype is matched to its own view factory. The factory receives the
 * container, the block and, as needed, the shared Markwon renderer, the video API or one of the
 * two click listeners. Subtypes without a match fall back to a plain text view. The Markwon
 * instance and the video API are looked up from Koin lazily, once, and then reused by every call.
 */
package app.ui

import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import app.article.ContentBlock
import app.recyclerview.GalleryClickListener
import app.recyclerview.ItemClickListener
import app.ui.blocks.BulletListViews
import app.ui.blocks.CardViews
import app.ui.blocks.GalleryBlockViews
import app.ui.blocks.GalleryViews
import app.ui.blocks.ImageCaptionBlockViews
import app.ui.blocks.ListBlockViews
import app.ui.blocks.OrderedListBlockViews
import app.ui.blocks.QuoteViews
import app.ui.blocks.SubtitleViews
import app.ui.blocks.TextBlockViews
import app.ui.blocks.TitleBodyViews
import app.ui.blocks.VideoBlockViews
import com.ixvelia.core.data.webservice.vimeo.VimeoApi
import io.noties.markwon.Markwon
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

object ListItemBindingAdapter : KoinComponent {
    /**
     * Resolved from Koin on first use with the "markupConfiguration" qualifier;
     * synchronized so only one thread performs the lookup.
     */
    private val markupConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Markwon>(named("markupConfiguration"))
    }

    /**
     * This is referenced only in the Video branch, so Koin is asked for the VimeoApi the first
     * time a video block is rendered, and never if no video block is rendered.
     */
    private val vimeoApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<VimeoApi>()
    }

    /**
     * The gallery listener reaches only Gallery blocks; the item listener goes to Figure,
     * BulletList, ImageList, Timeline and Hotspot blocks.
     */
    @JvmStatic
    @BindingAdapter("listItems", "listItemListener", "imageListener")
    fun renderItems(
        container: LinearLayout,
        items: List<ContentBlock>,
        itemClickListener: GalleryClickListener,
        imageClickListener: ItemClickListener
    ) {
        // Rebinding replaces the previous block views instead of appending to them; an empty list
        // leaves the container empty.
        container.removeAllViews()
        items.forEach { item ->
            val view = when (item) {
                is ContentBlock.Text -> TextBlockViews.createTextView(container, item, markupConfig)
                is ContentBlock.Figure -> ImageCaptionBlockViews.createImageCaptionView(container, item, imageClickListener, markupConfig)
                is ContentBlock.Video -> VideoBlockViews.createVideoView(container, item, vimeoApi, markupConfig)
                is ContentBlock.Gallery -> GalleryBlockViews.createGalleryView(container, item, itemClickListener, markupConfig)
                is ContentBlock.ParallaxGallery -> GalleryViews.Factory.create(container, item, markupConfig)
                is ContentBlock.InfoBox -> SubtitleViews.Factory.create(container, item, markupConfig)
                is ContentBlock.Quote -> QuoteViews.Factory.create(container, item)
                is ContentBlock.LeadParagraph -> TitleBodyViews.Factory.create(container, item, markupConfig)
                is ContentBlock.BulletList -> OrderedListBlockViews.createOrderedListView(container, item, imageClickListener, markupConfig)
                is ContentBlock.ImageList -> BulletListViews.Factory.createBulletList(container, item, imageClickListener, markupConfig)
                is ContentBlock.Timeline -> ListBlockViews.createListView(container, item, imageClickListener, markupConfig)
                is ContentBlock.Hotspot -> CardViews.Factory.createCard(container, item, imageClickListener, markupConfig)
                // Blocks without a dedicated view are shown as plain text: type name, then content
                else -> TextBlockViews.createPlainTextView(container, item.simpleTypeName() + "\n\n" + item.toPlainText(), markupConfig)
            }
            // Added without explicit layout params, so each view keeps whatever params its factory
            // gave it, or the LinearLayout defaults.
            container.addView(view)
        }
    }
}
