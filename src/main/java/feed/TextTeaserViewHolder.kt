package feed

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDetailBinding

/**
 * Creates a new text teaser view holder.
 *
 * @param binding the binding for the view holder
 */
class TextTeaserViewHolder(val binding: ItemDetailBinding) : RecyclerView.ViewHolder(binding.root)
