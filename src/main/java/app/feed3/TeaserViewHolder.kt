package app.feed3

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AbstractCardBinding2

/**
 * View holder for [AbstractCardBinding2].
 */
internal class TeaserViewHolder(
        val binding: AbstractCardBinding2
) : RecyclerView.ViewHolder(binding.root)
