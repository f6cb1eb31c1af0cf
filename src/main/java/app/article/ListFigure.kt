/*
 * Holds one list entry's optional title and description, with a required image.
 */
package app.article

data class ListFigure(
  val title: String?,
  val description: String?,
  val image: Image
)
