/*
 * Holds an optional close callback of unchecked function type, null by default.
 */
package app.core2

data class Callbacks (
    val onClose: Function1<*, *>? = null
)
