/*
 * Shows a list of ArticleItem entries in a RecyclerView, every row inflated from the same layout
 * whatever its view type, and passes a row tap to an optional ArticleClickListener with the item's
 * wrapped teaser. setItems swaps the whole list without notifying RecyclerView, so callers must
 * signal the change afterwards.
 */
package app.feed

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.feed2.ArticleClickListener
import app.feed2.ArticleItem

import app.views.ViewInflater
import com.ixvelia.illuscience.R

class ArticleAdapter : RecyclerView.Adapter<ArticleViewHolder>() {
    private var items: List<ArticleItem> = emptyList()

    private var clickListener: ArticleClickListener? = null

    private fun onItemClick(teaser: ArticleItem, view: View) =
        clickListener?.onTeaserClick(teaser.item)

    fun bindItem(holder: ArticleViewHolder, position: Int) {
        val teaser = items[position]
        holder.binding.setItem(teaser)
        // The listener is set again on every bind because a recycled holder would otherwise keep
        // the closure, and so the item, of the position it was last bound to.
        holder.binding.root.setOnClickListener { onItemClick(teaser, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder =
        ArticleViewHolder(ViewInflater.inflate(parent, R.layout.feed_item_audio))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun setClickListener(listener: ArticleClickListener?) {
        clickListener = listener
    }

    fun setItems(items: List<ArticleItem>) {
        this.items = items
    }
}
