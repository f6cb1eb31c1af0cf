package app.article

/**
 * Publishing status of a composite, stored as [value] text; the API's WordPress status strings.
 */
enum class Status(val value: String) {
    /**
     * Each value must equal the API's status string exactly.
     */
    Publish("publish"),
    Future("future"),
    Draft("draft"),
    Pending("pending"),
    Private("private"),
    Trash("trash")
}
