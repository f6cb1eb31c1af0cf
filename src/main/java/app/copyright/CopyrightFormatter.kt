package app.copyright

/**
 * Cleans a copyright holder for display; a blank holder gives null, so no copyright line is shown.
 */
object CopyrightFormatter {
    /**
     * For example, a holder of only spaces gives null, and surrounding spaces are removed.
     */
    fun format(copyright: String): String? = copyright.trim().takeIf { it.isNotEmpty() }
}
