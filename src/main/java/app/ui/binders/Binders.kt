package app.ui.binders

import android.view.View
import android.widget.TextView

/**
 * Shows the text, or hides the view when there is none (null or empty).
 */
fun TextView.bindOrHide(text: CharSequence?) {
    // Set even when hidden, so showing the view again never reveals stale text.
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
