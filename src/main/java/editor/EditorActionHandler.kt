package editor

/** Told of every change of the text in a search field. */
fun interface EditorActionHandler {
    /**
     * A fun interface, so a Kotlin lambda can stand in for it.
     */
    fun onTextChanged(text: String)
}
