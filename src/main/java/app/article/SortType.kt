/*
 * Sort settings that default to type "time" in "descending" order.
 */
package app.article

data class SortType(
    val type: String = "time",
    val order: String = "descending"
)
