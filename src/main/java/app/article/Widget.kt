package app.article

/**
 * One content block of a composite; index orders it within the composite. Gallery images and
 * sub-widgets (hotspots, paragraph items) are filled after construction.
 */
data class Widget(
    val id: Long,
    val compositeId: Long,
    val type: WidgetType,
    val index: Int,
    val title: String?,
    val body: String?,
    val image: Image?,
    val embedUrl: String?,
    val code: String?,
    val displayHint: DisplayHint?
) {
    /**
     * These lists are outside the constructor, so equals, hashCode and toString ignore them, and
     * copy() starts with empty lists.
     */
    val galleryImages: MutableList<GalleryImage> = mutableListOf()
    val items: MutableList<SubWidget> = mutableListOf()
}
