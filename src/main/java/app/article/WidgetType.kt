package app.article

/**
 * Kind of a content widget, stored as [value] text; the API's widget "type" strings.
 */
enum class WidgetType(val value: String) {
    Text("text"),
    Image("image"),
    Video("video"),
    Quote("quote"),
    Code("code"),
    FactBox("fact_box"),
    Gallery("gallery"),
    ParagraphList("paragraph_list"),
    /**
     * The stored text is "hotspot_image", not "hotspot".
     */
    Hotspot("hotspot_image"),
    Unknown("unknown")
}
