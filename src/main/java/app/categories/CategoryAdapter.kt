/*
 * Shows a search header at position 0 and then one row per category from CategoryProvider. Header
 * taps and category taps go to two separate listeners set from outside. Each listener is read only
 * at click time, so one that is set or replaced after binding still applies, and a null listener
 * makes the tap do nothing.
 */
package app.categories

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvelia.illuscience.R
import app.ui.binding.AbstractHeaderBinding
import app.ui.binding.IconLabelBindingBase
import app.logging.Logger
import app.views.ViewInflater

/** Adapter to display category header plus list of selectable categories. */
class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var categoryListener: CategoryListener? = null
    private var onClickListener: View.OnClickListener? = null
    /**
     * The category list is fetched once, when the adapter is built.
     */
    private val categories = CategoryProvider.all()

    /**
     * Registers the listener for category clicks.
     */
    fun setCategoryListener(categoryListener: CategoryListener?) {
        this.categoryListener = categoryListener
    }

    /**
     * Registers the listener for the header click.
     */
    fun setOnClickListener(onClickListener: View.OnClickListener?) {
        this.onClickListener = onClickListener
    }

    override fun getItemCount(): Int {
        // The header row makes the count one more than the number of categories.
        return categories.size + 1 // Add header to list
    }

    /**
     * Each position is its own view type. onCreateViewHolder makes the header only for type 0 and
     * a category row for every other type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val header = holder.binding
            header.layout.setOnClickListener { onClickListener?.onClick(it) }
        } else if (holder is CategoryViewHolder) {
            // Position 3 has type 3, so it gets a category row bound to categories[2].
            val category = categories[position - 1] // -1 to skip header
            val icon = holder.binding
            icon.setIcon(category)
            icon.root.setOnClickListener { categoryListener?.onCategorySelected(category) }
        } else {
            // onCreateViewHolder makes no other holder type, so only a foreign holder would log
            // this.
            Logger.warn("Unsupported view holder: $holder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val header = ViewInflater.inflate<AbstractHeaderBinding>(parent, R.layout.feed_item_search)
            HeaderViewHolder(header)
        } else {
            val categoryIcon = ViewInflater.inflate<IconLabelBindingBase>(parent, R.layout.feed_item_category)
            CategoryViewHolder(categoryIcon)
        }
    }
}
