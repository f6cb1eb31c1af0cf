package app.teaser

/**
 * Storage entity for one image of a gallery widget.
 */
data class GalleryImageEntity(
  val id: Long,
  val widgetId: Long,
  val index: Int,
  val image: Image
)
