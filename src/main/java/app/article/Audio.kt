/*
 * Holds an audio track's URL, with an optional title, image and duration.
 */
package app.article

data class Audio(
  val title: String?,
  val url: String,
  val image: Image?,
  val duration: Int?
)
