/*
 * Immutable list entry with a required year; title, description and image may be absent.
 */
package app.article

data class ListInstant(
    val title: String?,
    val description: String?,
    val year: String,
    val image: Image?,
)
