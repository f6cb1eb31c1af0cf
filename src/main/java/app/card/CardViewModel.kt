package app.card

import android.graphics.drawable.Drawable
import androidx.databinding.BaseObservable

/** A card with an image, a title, a description and an action text that reports clicks. */
class CardViewModel(
    val image: Drawable?,
    val title: String?,
    val description: String?,
    val value: String?,
    private val onClick: () -> Unit
) : BaseObservable() {

    /**
     * Forwards to the onClick callback given at construction; no state changes here.
     */
    fun onItemClicked() {
        onClick()
    }
}
