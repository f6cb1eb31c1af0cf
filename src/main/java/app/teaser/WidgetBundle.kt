package app.teaser

/**
 * A stored widget with its gallery images and sub-widgets.
 */
data class WidgetBundle(
  val entity: WidgetEntity?,
  val galleryImages: List<GalleryImage>,
  val subWidgets: List<SubWidgetEntity>,
)
