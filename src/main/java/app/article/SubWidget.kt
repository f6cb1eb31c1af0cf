/*
 * Immutable item inside a widget, with an optional bullet and optional X/Y coordinates.
 */
package app.article

data class SubWidget(
    val id: Long,
    val widgetId: Long,
    val index: Int,
    val title: String?,
    val description: String?,
    val image: Image?,
    val customBullet: String?,
    val coordinateX: Double?,
    val coordinateY: Double?
)
