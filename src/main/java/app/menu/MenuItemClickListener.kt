/*
 * Fills a LinearLayout with one button per MenuItem through a data-binding adapter for the `items`
 * and `itemListener` attributes. A tap on a button hands that button's item to the
 * MenuItemClickListener.
 */
package app.menu

import app.favorites.MenuItem
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import com.ixvelia.illuscience.R

/** Receives the menu item whose button was tapped. */
interface MenuItemClickListener {
    fun onItemClicked(item: MenuItem)
}

object MenuBindingAdapters {
@JvmStatic
@BindingAdapter("items", "itemListener")
fun setItems(
    linearLayout: LinearLayout,
    items: List<MenuItem>?,
    itemClickListener: MenuItemClickListener?
) {
    // Clearing first means rebinding replaces the buttons instead of adding more. A null list or a
    // null listener leaves the layout empty.
    linearLayout.removeAllViews()

    if (items == null || itemClickListener == null) return
    val inflater = LayoutInflater.from(linearLayout.context)
    for (item in items) {
        // Inflating with attachToRoot false gives the button layout params from the parent, and it
        // is then added with addView.
        val button = inflater.inflate(R.layout.menu_item_button, linearLayout, false) as Button
        button.text = item.title
        // Each lambda keeps its own item, so a button always reports the item it was built for.
        button.setOnClickListener { buttonView ->
            onItemButtonClicked(itemClickListener, item, buttonView)
        }

        linearLayout.addView(button)
    }
}
}

private fun onItemButtonClicked(itemClickListener: MenuItemClickListener, item: MenuItem, view: View) {
    itemClickListener.onItemClicked(item)
}
