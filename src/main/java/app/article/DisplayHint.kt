package app.article

/**
 * How a widget asks to be shown, stored as [value] text; the API's "display_hint" strings.
 */
enum class DisplayHint(val value: String) {
    /**
     * Each value must equal the API's display_hint string exactly.
     */
    Lead("lead"),
    Parallax("parallax"),
    Bullets("bullets"),
    Numbers("numbers"),
    Images("images"),
    Timeline("timeline")
}
