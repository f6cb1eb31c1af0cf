package feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.article.Teaser
import app.feed2.ArticleClickListener
import app.feed2.ArticleItem
import app.logging.Logger
import app.ui.binding.ItemBaseBinding
import app.ui.binding.ItemDetailBinding
import style.TeaserStyleHelper
import app.views.ViewInflater
import com.ixvelia.illuscience.R
import common.tint

class TeaserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Determine the view type of a teaser.
         *
         * @param position The item position
         * @param teaser The teaser to view
         * @return The view type id
         */
        fun viewTypeFor(position: Int, teaser: Teaser): Int {
            val showPhoto = 0
            val showText = 1

            // The first item and any teaser with consumptionTime above 6 get the photo layout;
            // everything else gets the text layout.
            return if (position == 0 || teaser.consumptionTime > 6) {
                showPhoto
            } else {
                showText
            }
        }
    }

    private var listener: ArticleClickListener? = null
    private var teasers = listOf<ArticleItem>()

    override fun getItemCount() = teasers.size

    /**
     * Determines the view type for a given position in the feed list.
     *
     * @param position the position
     * @return the view type id
     */
    override fun getItemViewType(position: Int): Int {
        // Must agree with onCreateViewHolder, which treats 0 as photo and any other value as text.
        return viewTypeFor(position, teasers[position].item)
    }

    /**
     * Bind a holder at the given position.
     *
     * @param holder the view holder to bind
     * @param position the list position for the holder to bind
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val articleItem = teasers[position]
        val res = holder.itemView.resources
        // The style depends on position as well as the teaser, so moving an item can change its
        // look.
        val (width, height) = TeaserStyleHelper.imageSize(res, position, articleItem.item)

        val imageUrl = articleItem.source.buildImageUrl(width, height)
        // Falls back to the on_vanilla theme color when the source has no color of its own.
        val chipColor = articleItem.source.mutedDark ?: holder.itemView.context.getColor(R.color.on_vanilla)

        if (holder is ImageTeaserViewHolder) {
            holder.binding.iconView.tint(chipColor)

            holder.binding.setItem(articleItem)
            // The listener is read at tap time, not at bind time, so setting it later still takes
            // effect; with no listener the tap does nothing.
            holder.binding.root.setOnClickListener { onTeaserTapped(this, articleItem, it) }
        } else if (holder is TextTeaserViewHolder) {
            holder.binding.playIcon.tint(chipColor)

            holder.binding.setTitle(imageUrl)
            holder.binding.setItem(articleItem)
            holder.binding.root.setOnClickListener { onTeaserSelected(this, articleItem, it) }
        } else {
            // A holder of any other type is logged and left unbound.
            Logger.dispatcher.logDebug("Unsupported view holder: $holder")
        }
    }

    /**
     * Create a view holder for a given view type.
     *
     * @param parent the parent view group to which the view will be added
     * @param viewType the type of view holder to add
     * @return the resulting view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 0 creates a text holder, so a new view type needs its own
        // branch here.
        return if (viewType == 0) {
            ImageTeaserViewHolder(ViewInflater.inflate<ItemBaseBinding>(parent, R.layout.feed_item_article_large))
        } else {
            TextTeaserViewHolder(ViewInflater.inflate<ItemDetailBinding>(parent, R.layout.feed_item_article_small))
        }
    }

    /**
     * Tapped on teaser and start article.
     *
     * @param adapter This adapter
     * @param teaser The teaser selected by the user
     * @param view The view that was selected
     */
    private fun onTeaserTapped(
        adapter: TeaserAdapter,
        teaser: ArticleItem,
        view: View
    ) {
        adapter.listener?.let {
            it.onTeaserClick(teaser.item)
        }
    }

    /**
     * Tapped on teaser and start article.
     *
     * @param adapter This adapter
     * @param teaser The teaser selected by the user
     * @param view The view that was selected
     */
    private fun onTeaserSelected(
        adapter: TeaserAdapter,
        teaser: ArticleItem,
        view: View
    ) {
        adapter.listener?.let {
            it.onTeaserClick(teaser.item)
        }
    }

    fun setListener(listener: ArticleClickListener?) {
        this.listener = listener
    }

    fun setTeasers(teasers: List<ArticleItem>) {
        // Does not notify the adapter; the caller must call notifyDataSetChanged afterwards.
        this.teasers = teasers
    }
}
