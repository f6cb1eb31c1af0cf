package feed

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemBaseBinding

/**
 * Creates a new image teaser view holder.
 *
 * @param binding the binding for the view holder
 */
class ImageTeaserViewHolder(val binding: ItemBaseBinding) : RecyclerView.ViewHolder(binding.root)
