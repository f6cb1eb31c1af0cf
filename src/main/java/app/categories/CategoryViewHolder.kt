package app.categories

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AbstractIconBinding2

/**
 * Holds one category icon binding, bound to any position after the header.
 */
class CategoryViewHolder(val binding: AbstractIconBinding2) : RecyclerView.ViewHolder(binding.root)
