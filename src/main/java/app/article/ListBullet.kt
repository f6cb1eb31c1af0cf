/*
 * Holds an optional title and description for one list entry.
 */
package app.article

data class ListBullet(
  val title: String?,
  val description: String?
)
