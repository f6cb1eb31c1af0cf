package app.action

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding adapter of the in-app message row. */
object ActionBindingAdapter {
    /** The message card shows while a message is out and is gone otherwise. */
    @JvmStatic
    fun setExpanded(view: ConstraintLayout, expanded: Boolean) {
        view.visibility = if (expanded) View.VISIBLE else View.GONE
    }
}
