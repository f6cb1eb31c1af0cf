/*
 * Holds one optionally titled point at an x and y coordinate.
 */
package app.article

data class HotspotPoint(
  val title: String?,
  val description: String?,
  val coordinateX: Double,
  val coordinateY: Double
)
