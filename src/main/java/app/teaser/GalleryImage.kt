package app.teaser

/**
 * Storage entity for one image of a gallery widget.
 */
data class GalleryImage(
  val id: Long,
  val widgetId: Long,
  val index: Int,
  val image: ImageEntity
)
