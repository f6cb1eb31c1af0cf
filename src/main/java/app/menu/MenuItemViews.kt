package app.menu

import app.navigation.MenuItem
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

fun populateButtons(
    linearLayout: LinearLayout,
    items: List<MenuItem>,
    itemClickListener: ArticleAdapter
) {
    // Clears earlier buttons so calling this again with a new list replaces the menu instead of
    // appending to it.
    linearLayout.removeAllViews()

    val inflater = LayoutInflater.from(linearLayout.context)
    for (item in items) {
        // attachToRoot is false so the inflated view is returned as the Button itself; addView
        // below attaches it.
        val button = inflater.inflate(R.layout.article_item, linearLayout, false) as Button
        button.text = item.title()
        button.setOnClickListener { buttonView ->
            onItemButtonClicked(itemClickListener, item, buttonView)
        }

        linearLayout.addView(button)
    }
}

private fun onItemButtonClicked(itemClickListener: ArticleAdapter, item: MenuItem, view: View) {
    itemClickListener.onItemClicked(item)
}
