package app.feed3

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AbstractCardBinding

/**
 * View holder for [AbstractCardBinding].
 */
internal class TeaserViewHolder(
        val binding: AbstractCardBinding
) : RecyclerView.ViewHolder(binding.root)
