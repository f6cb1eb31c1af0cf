package app.action

/**
 * One in-app message as SnackbarFragment shows it: two lines of text, an optional close icon, an
 * optional action button and how long it stays, in milliseconds.
 */
data class InAppMessage(
    val primaryText: String,
    val secondaryText: String,
    val hasIcon: Boolean,
    val action: ActionEvent?,
    val duration: Int,
) {
    /** The button shows only for a message with an action. */
    val hasButton: Boolean get() = action != null

    /** The button label, as a string resource id. */
    val textResId: Int? get() = action?.textRes

    companion object factory {
        /**
         * 10_000 ms: a message from create stays ten seconds unless its icon, its button or a
         * newer show removes it first.
         */
        private const val DURATION_MS = 10_000

        /** A message that can be closed with its icon, with a button when [action] is given. */
        fun create(title: String, message: String, action: ActionEvent? = null) =
            InAppMessage(title, message, true, action, DURATION_MS)
    }
}
