/*
 * Supplies the data-binding adapter for the "setup" attribute, giving a RecyclerView a vertical
 * linear layout and a drawable divider between rows; the extension function runs the same setup
 * from code.
 */
package app.feed2

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvelia.illuscience.R

@Suppress("UNUSED_PARAMETER")
object RecyclerViews {
    @JvmStatic
    @BindingAdapter("setup")
    fun setupList(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false).apply {
            isSmoothScrollbarEnabled = false
        }
        val divider = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(view.context.resources.getDrawable(R.drawable.divider, view.context.theme))
        }
        // Each call adds one more decoration, so running setup twice on the same view draws the
        // divider twice.
        view.addItemDecoration(divider)
    }
}

/** The list setup of [RecyclerViews.setupList], called on the list. */
fun RecyclerView.setupList() = RecyclerViews.setupList(this)
