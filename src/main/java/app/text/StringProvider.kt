package app.text

import android.content.Context
import androidx.annotation.StringRes

/** Resolves string resources for view models, which hold no context of their own. */
class StringProvider(private val context: Context) {
    /**
     * Looks the id up through the held context's resources. An unknown id throws rather than
     * returning an empty string.
     */
    fun getString(@StringRes id: Int): String = context.getString(id)
}
