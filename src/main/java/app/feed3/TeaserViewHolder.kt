package app.feed3

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardDetailBindingBase

/**
 * View holder for [CardDetailBindingBase].
 */
internal class TeaserViewHolder(
        val binding: CardDetailBindingBase
) : RecyclerView.ViewHolder(binding.root)
