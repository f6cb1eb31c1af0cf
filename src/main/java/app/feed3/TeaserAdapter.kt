package app.feed3

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed2.ArticleClickListener
import app.feed2.ArticleItem
import app.ui.binding.CardDetailBindingBase
import app.views.ViewInflater
import com.ixvelia.illuscience.R

/**
 * Generic adapter for [ArticleItem]s.
 */
internal class TeaserAdapter : RecyclerView.Adapter<TeaserViewHolder>() {
    /**
     * The list is replaced as a whole by setItems and is never changed in place.
     */
    private var items: List<ArticleItem> = emptyList()
    private var teaserListener: ArticleClickListener? = null
    private var favoriteListener: ArticleClickListener? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        val root: CardDetailBindingBase = ViewInflater.inflate(parent, R.layout.feed_item_favorite)
        return TeaserViewHolder(root)
    }

    override fun onBindViewHolder(holder: TeaserViewHolder, position: Int) {
        val item = items[position]
        holder.binding.setItem(item)

        // Listeners are set again on every bind because recycled holders must capture the item now
        // at this position.
        holder.binding.root.setOnClickListener { view -> onTeaserClick(item, view) }
        // A click here goes to the favorite listener, while a click anywhere else on the card goes
        // to the teaser listener.
        holder.binding.layout.setOnClickListener { view -> onFavoriteClick(item, view) }
    }

    /**
     * Delegates [teaser] to [teaserListener].
     */
    private fun onTeaserClick(teaser: ArticleItem, view: View) {
        // With no listener set, the click is ignored.
        teaserListener?.onTeaserClick(teaser.item)
    }

    /**
     * Delegates [teaser] to [favoriteListener].
     */
    private fun onFavoriteClick(teaser: ArticleItem, view: View) {
        favoriteListener?.onTeaserClick(teaser.item)
    }

    /**
     * Replaces the items shown by this adapter with [items].
     */
    internal fun setItems(items: List<ArticleItem>) {
        // This does not notify the RecyclerView, so the caller must call notifyDataSetChanged
        // afterwards.
        this.items = items
    }

    /**
     * Sets [listener] to be called when a teaser was clicked.
     */
    internal fun setTeaserListener(listener: ArticleClickListener?) {
        teaserListener = listener
    }

    /**
     * Sets [listener] to be called when a favorite button was clicked.
     */
    internal fun setFavoriteListener(listener: ArticleClickListener?) {
        favoriteListener = listener
    }
}
