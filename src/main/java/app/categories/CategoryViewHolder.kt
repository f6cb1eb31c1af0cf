package app.categories

import androidx.recyclerview.widget.RecyclerView
import databinding.AbstractIconBinding

/**
 * Holds one category icon binding, bound to any position after the header.
 */
class CategoryViewHolder(val binding: AbstractIconBinding) : RecyclerView.ViewHolder(binding.root)
