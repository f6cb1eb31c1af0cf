/*
 * Chooses a ContentBlock by the widget's type, then by its display hint, reading title, body,
 * image and child items straight off the widget. A type with no block, or a required field that is
 * null, yields null, so callers must skip null results. Child items and gallery images are always
 * sorted by their index first.
 */
package mapping

import app.article.ContentBlock
import app.article.DisplayHint
import app.article.HotspotPoint
import app.article.ListBullet
import app.article.ListFigure
import app.article.ListInstant
import app.article.Widget
import app.article.WidgetType

/**
 * Turns a stored widget into the content block the article screen draws. Widgets that have no
 * block (code, unknown types) or lack what their block needs give null.
 */
object ArticleBlockMapper {

    fun toContentBlock(widget: Widget): ContentBlock? = with(widget) {
        when (type) {
            WidgetType.Text -> when {
                // Lead needs a title; a lead widget without one falls through to plain text, and
                // plain text without a body gives null.
                displayHint == DisplayHint.Lead && title != null -> ContentBlock.LeadParagraph(title, body)
                else -> body?.let { ContentBlock.Text(it) }
            }
            WidgetType.Image -> image?.let { ContentBlock.Figure(it) }
            WidgetType.Video -> embedUrl?.let { ContentBlock.Video(it, body) }
            WidgetType.Quote -> body?.let { ContentBlock.Quote(it, title) }
            // A fact box needs a body, but a missing title becomes an empty string.
            WidgetType.FactBox -> body?.let { ContentBlock.InfoBox(title ?: "", it) }
            WidgetType.Gallery -> {
                // Sorting by index fixes display order; images stored with indexes 2, 0, 1 come
                // out in order 0, 1, 2.
                val images = galleryImages.sortedBy { it.index }.map { it.image }
                when {
                    // An empty gallery gives no block whatever its hint.
                    images.isEmpty() -> null
                    displayHint == DisplayHint.Parallax -> ContentBlock.ParallaxGallery(title, images)
                    else -> ContentBlock.Gallery(id, title, images)
                }
            }
            WidgetType.Hotspot -> image?.let {
                ContentBlock.Hotspot(title, body, it, items.sortedBy { item -> item.index }.map { item ->
                    HotspotPoint(item.title, item.description, item.coordinateX ?: 0.0, item.coordinateY ?: 0.0)
                })
            }
            WidgetType.ParagraphList -> {
                val subItems = items.sortedBy { it.index }
                // The Numbers hint makes a numbered bullet list; any hint other than Images or
                // Timeline gives a plain bullet list.
                when (displayHint) {
                    // Items without an image are dropped from an image list, while a timeline
                    // keeps them with a null image and an empty bullet when none is set.
                    DisplayHint.Images -> ContentBlock.ImageList(title, body, image,
                        subItems.mapNotNull { item -> item.image?.let { ListFigure(item.title, item.description, it) } })
                    // A timeline entry shows its year in the bullet's place.
                    DisplayHint.Timeline -> ContentBlock.Timeline(title, body, image,
                        subItems.map { ListInstant(it.title, it.description, it.customBullet ?: "", it.image) })
                    else -> ContentBlock.BulletList(title, body, image, displayHint == DisplayHint.Numbers,
                        subItems.map { ListBullet(it.title, it.description) })
                }
            }
            WidgetType.Code, WidgetType.Unknown -> null
        }
    }
}
