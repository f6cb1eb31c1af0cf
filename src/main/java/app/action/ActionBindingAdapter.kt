package app.action

import app.bindingadapter.ViewBindingAdapter
import androidx.constraintlayout.widget.ConstraintLayout

/** Binding adapter of the in-app message row. */
object ActionBindingAdapter {
    /** The message card shows while a message is out and is gone otherwise. */
    @JvmStatic
    fun setExpanded(view: ConstraintLayout, expanded: Boolean) = ViewBindingAdapter.setVisible(view, expanded)
}
