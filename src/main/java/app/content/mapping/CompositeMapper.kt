/*
 * Maps raw web-service composites into article Composites with their related teasers, widgets and
 * widget children, either directly through mapComposites or inside RxJava Single chains through
 * the two transformers. Each step checks required fields and, when one is missing, logs a warning
 * and returns null instead of throwing, so mapIndexedNotNull quietly shrinks each list. Child ids
 * are built as parent id times 1000 plus position, so composite, widget and child ids nest, and
 * they stay distinct only while each level has fewer than 1000 entries. Content types of
 * composites and teasers are resolved through the injected repository.
 */
package app.content.mapping

import app.article.Composite
import app.article.GalleryImage
import app.article.RelatedTeaser
import app.article.SubWidget
import app.article.Widget
import app.article.WidgetType
import app.content.converters.displayHint
import app.content.converters.image
import app.content.converters.status
import app.content.converters.toAudio
import app.content.converters.widgetType
import app.logging.Logger
import com.ixvelia.core.data.webservice.model.RawComposite
import com.ixvelia.core.data.webservice.model.RawCompositeWrapper
import com.ixvelia.core.data.webservice.model.RawGalleryWrapper
import com.ixvelia.core.data.webservice.model.RawHotspot
import com.ixvelia.core.data.webservice.model.RawItem
import com.ixvelia.core.data.webservice.model.RawWidget
import io.reactivex.rxjava3.core.SingleTransformer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CompositeMapper : KoinComponent {

    private val contentTypeRepository: ContentTypeRepository by inject()

    /**
     * Drops every wrapper that mapComposite rejects, so the output list can be shorter than the
     * input; it does the same work as mapComposites, but inside a Single.
     */
    val compositeListTransformer = SingleTransformer<List<RawCompositeWrapper>, List<Composite>> { single ->
        single.map { compositeList ->
            compositeList.mapNotNull(this::mapComposite)
        }
    }

    /**
     * Yields the related teasers of a single composite; none when the wrapper has no data or id.
     */
    val relatedCompositeTransformer = SingleTransformer<RawCompositeWrapper, List<RelatedTeaser>> { single ->
        single.map {
            // A null from mapRelatedComposites (missing data, id or related list) becomes an empty
            // list, because a Single cannot emit null.
            mapRelatedComposites(it) ?: emptyList()
        }
    }

    private fun mapRelatedComposites(wrapper: RawCompositeWrapper): List<RelatedTeaser>? {
        val composite = wrapper.data
        if (composite == null) {
            Logger.logWarning("Composite data is null!")
            return null
        }

        val compositeId = composite.id
        if (compositeId == null) {
            Logger.logWarning("Composite ID is null!")
            return null
        }

        // The index passed is the position in the raw related list, so a rejected entry leaves a
        // gap in the indices; the result is null when the composite has no related list.
        return composite.related?.data?.mapIndexedNotNull { index, rawRelatedComposite ->
            createRelatedComposite(compositeId, index, rawRelatedComposite)
        }
    }

    /**
     * Requires id, title and reading time; a missing image is only logged, and the teaser is still
     * built with a null image.
     */
    private fun createRelatedComposite(id: Long, index: Int, composite: RawComposite): RelatedTeaser? {
        if (composite.id == null || composite.title == null || composite.estimated_reading_time == null) {
            Logger.logWarning("Invalid related composite for composite $id")
            Logger.logWarning(composite.toString())
            return null
        }

        // Tries lead_image first; if it is absent or image() yields null, falls back to image; if
        // both fail, the image stays null.
        val image =
            composite.lead_image?.run(::image)
                ?: composite.image?.run {
                    image(this)
                } ?: run {
                    Logger.logWarning("Invalid image for related composite with id ${composite.id} for composite $id")
                    null
                }

        return RelatedTeaser(
            id = composite.id,
            parentId = id,
            index = index,
            title = composite.title.normalizeDiacritics(),
            image = image,
            consumptionTime = composite.estimated_reading_time,
            audioTime = composite.audio?.duration,
            contentType = contentTypeRepository.findContentType(composite.vocabularies?.getContentType()),
            false,
        )
    }

    private fun mapComposite(wrapper: RawCompositeWrapper): Composite? {
        val composite = wrapper.data
        if (composite == null) {
            Logger.logWarning("Composite data is null!")
            return null
        }

        val compositeId = composite.id
        if (compositeId == null) {
            Logger.logWarning("Composite ID is null!")
            return null
        }

        // Exclusion is only recorded on the model and logged; excluded composites are still
        // returned.
        val excludePlatforms = composite.exclude_platforms?.contains("app") ?: false
        if (excludePlatforms) {
            Logger.logVerbose("Composite $compositeId is excluded from the app!")
        }

        val teasers = composite.teasers ?: run {
            Logger.logWarning("Composite $compositeId teasers is null!")
            return null
        }

        val teaserData = teasers.data ?: run {
            Logger.logWarning("Composite $compositeId teasers data is null!")
            return null
        }

        // Only a teaser whose type is exactly "default" is used, and the first match wins if there
        // are several.
        val teaser = teaserData.firstOrNull { it.type == "default" } ?: run {
            Logger.logWarning("Composite $compositeId has no default teaser!")
            return null
        }

        // Unlike the lead image, which may be null, a default teaser without a parseable image
        // rejects the whole composite.
        val teaserImage = teaser.image?.let {
            image(it)
        } ?: run {
            Logger.logWarning("Composite $compositeId has no default teaser image!")
            return null
        }

        val teaserTitle = teaser.title ?: run {
            Logger.logWarning("Composite $compositeId has no default teaser title!")
            return null
        }

        // A missing status is passed as the text "null", so status() always receives a string and
        // the warning can print what was received.
        val compositeStatusText = composite.status ?: "null"
        val status = status(compositeStatusText) ?: run {
            Logger.logWarning("Composite $compositeId has invalid status! ($compositeStatusText)")
            return null
        }

        val compositeTitle = composite.title ?: run {
            Logger.logWarning("Composite $compositeId title is null!")
            return null
        }

        val publishedAt = composite.published_at?.date ?: run {
            Logger.logWarning("Composite $compositeId published_at is null!")
            return null
        }

        val updatedAt = composite.updated_at?.date ?: run {
            Logger.logWarning("Composite $compositeId updated_at is null!")
            return null
        }

        // consumptionTime falls back to 0 when the reading time is missing, whereas related
        // teasers are rejected without it.
        val returnValue = Composite(
            id = composite.id,
            title = compositeTitle.normalizeDiacritics(),
            description = composite.description?.normalizeDiacritics(),
            status = status,
            image = composite.lead_image?.run(::image),
            category = composite.category?.data?.name,
            author = composite.author?.name,
            consumptionTime = composite.estimated_reading_time ?: 0,
            audioTime = composite.audio?.duration,
            teaserTitle = teaserTitle.normalizeDiacritics(),
            teaserImage = teaserImage,
            contentType = contentTypeRepository.findContentType(composite.vocabularies?.getContentType()),
            publishedAt = publishedAt,
            updatedAt = updatedAt,
            excludeAppPlatform = excludePlatforms,
            teaserVideoUrl = teaser.video_url,
        )

        // Audio is set on the built model after construction rather than through the constructor.
        composite.audio?.run {
            returnValue.audio = toAudio(this)
        }

        // Related teasers and widgets are added in source order.
        composite.related?.data?.mapIndexedNotNull { index, rawRelatedComposite ->
            createRelatedComposite(returnValue.id, index, rawRelatedComposite)
        }?.forEach(returnValue.related::add)

        // compositeId equals returnValue.id here; lead widgets and widgets without a type are
        // filtered out inside createWidget.
        composite.contents?.data?.let {
            returnValue.widgets.addAll(createWidgets(compositeId, it))
        }

        return returnValue
    }

    /**
     * Synchronous counterpart of compositeListTransformer.
     */
    fun mapComposites(apiObjects: List<RawCompositeWrapper>): List<Composite> =
        apiObjects.mapNotNull(::mapComposite)

    /**
     * The index is the position in the raw contents list and still counts skipped lead widgets, so
     * widget indices and ids can have gaps.
     */
    private fun createWidgets(compositeId: Long, widgets: List<RawWidget>) =
        widgets.mapIndexedNotNull { index, rawWidget ->
            createWidget(index, compositeId, rawWidget)
        }

    private fun createWidget(index: Int, compositeId: Long, widget: RawWidget): Widget? {
        // Lead widgets never enter the widget list; an is_lead of null or false keeps the widget.
        if (widget.is_lead == true)
            return null

        if (widget.type == null) {
            Logger.logWarning("Widget #$index for composite $compositeId has no type!")
            return null
        }

        val widgetType = widgetType(widget.type)
        // Only Image widgets read file, ParagraphList and Hotspot read image, and every other type
        // gets no image.
        val file = when (widgetType) {
            WidgetType.Image -> widget.file
            WidgetType.ParagraphList, WidgetType.Hotspot -> widget.image
            else -> null
        }

        // Child ids are derived from the parent id and the position within the parent
        val widgetId = compositeId * 1000 + index

        val returnValue = Widget(
            id = widgetId,
            compositeId = compositeId,
            type = widgetType,
            index = index,
            title = (widget.title ?: widget.author)?.normalizeDiacritics(),
            body = (widget.body ?: widget.caption ?: widget.quote ?: widget.description)?.stripTemplates()?.normalizeDiacritics(),
            image = file?.run(::image),
            embedUrl = widget.embed_url,
            code = widget.code,
            displayHint = widget.display_hint?.run(::displayHint),
        )

        // Children use the widget id as their prefix, so widget 42003 gives gallery image or
        // sub-widget 42003002 at index 2; other types get no children.
        when (widgetType) {
            WidgetType.Gallery -> returnValue.galleryImages.addAll(createGalleryItems(returnValue.id, widget))
            WidgetType.Hotspot -> returnValue.items.addAll(createHotspots(returnValue.id, widget))
            WidgetType.ParagraphList -> returnValue.items.addAll(createParagraphs(returnValue.id, widget))
            else -> {}
        }

        return returnValue
    }

    /**
     * A missing images list yields no gallery images but keeps the widget itself.
     */
    private fun createGalleryItems(widgetId: Long, widget: RawWidget): List<GalleryImage> {
        val images = widget.images ?: run {
            Logger.logWarning("No images for gallery widget $widgetId.")
            return emptyList()
        }

        return images.mapIndexedNotNull { index, image ->
            createGalleryImage(index, widgetId, image)
        }
    }

    /**
     * Rejects entries without an image or URL; image() receives the title, the description and a
     * true flag, and a null result from it is logged and the entry dropped.
     */
    private fun createGalleryImage(index: Int, widgetId: Long, image: RawGalleryWrapper): GalleryImage? {
        if (image.image == null) {
            Logger.logWarning("No image at gallery index $index in widget $widgetId.")
            return null
        }

        if (image.image.url == null) {
            Logger.logWarning("No URL for image at gallery index $index in widget $widgetId.")
            return null
        }

        return image(
            image.image,
            image.title?.normalizeDiacritics(),
            image.description?.normalizeDiacritics(),
            true,
        )?.let {
            GalleryImage(
                id = (widgetId * 1000) + index,
                widgetId = widgetId,
                index = index,
                image = it,
            )
        } ?: run {
            Logger.logWarning("Failed to parse image for gallery index $index in widget $widgetId.")
            null
        }
    }

    private fun createHotspots(widgetId: Long, widget: RawWidget): List<SubWidget> {
        val hotSpots = widget.hotspots ?: run {
            Logger.logWarning("No hotspots for hotspot_image widget $widgetId.")
            return emptyList()
        }

        return hotSpots.mapIndexedNotNull { index, hotspot ->
            createHotspot(index, widgetId, hotspot)
        }
    }

    /**
     * Coordinates arrive as strings, and both must parse as doubles: "0.25" passes, while "" or
     * "abc" drops the hotspot. Hotspots carry no image or bullet.
     */
    private fun createHotspot(index: Int, widgetId: Long, hotspot: RawHotspot): SubWidget? {
        if (hotspot.coordinates == null) {
            Logger.logWarning("No coordinates for hotspot widget $widgetId.")
            return null
        }

        val hotspotX = hotspot.coordinates.x.toDoubleOrNull() ?: run {
            Logger.logWarning("Invalid X coordinate (${hotspot.coordinates.x}) for hotspot widget $widgetId.")
            return null
        }

        val hotspotY = hotspot.coordinates.y.toDoubleOrNull() ?: run {
            Logger.logWarning("Invalid Y coordinate (${hotspot.coordinates.y}) for hotspot widget $widgetId.")
            return null
        }

        return SubWidget(
            id = widgetId * 1000 + index,
            widgetId = widgetId,
            index = index,
            title = hotspot.title?.normalizeDiacritics(),
            description = hotspot.description?.normalizeDiacritics(),
            image = null,
            customBullet = null,
            coordinateX = hotspotX,
            coordinateY = hotspotY,
        )
    }

    /**
     * Reads the widget's items; a missing list yields no paragraphs but keeps the widget.
     */
    private fun createParagraphs(widgetId: Long, widget: RawWidget): List<SubWidget> {
        val paragraphs = widget.items ?: run {
            Logger.logWarning("No items for paragraph_list widget $widgetId.")
            return emptyList()
        }

        return paragraphs.mapIndexedNotNull { index, paragraph ->
            createParagraphItem(index, widgetId, paragraph)
        }
    }

    /**
     * Paragraph items are never rejected: every field is optional and the coordinates stay null.
     */
    private fun createParagraphItem(index: Int, widgetId: Long, item: RawItem) = SubWidget(
        id = widgetId * 1000 + index,
        widgetId = widgetId,
        index = index,
        title = item.title?.normalizeDiacritics(),
        description = item.description?.normalizeDiacritics(),
        image = item.image?.run(::image),
        customBullet = item.custom_bullet?.normalizeDiacritics(),
        coordinateX = null,
        coordinateY = null,
    )

}
