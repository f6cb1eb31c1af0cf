/*
 * Places one image at a numbered index within a widget's gallery.
 */
package app.article

data class GalleryImage(
  val id: Long,
  val widgetId: Long,
  val index: Int,
  val image: Image
)
