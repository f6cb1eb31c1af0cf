/*
 * Holds one category row's binding for the adapter.
 */
package app.categories

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.IconLabelBindingBase

class CategoryViewHolder(val binding: IconLabelBindingBase) : RecyclerView.ViewHolder(binding.root)
