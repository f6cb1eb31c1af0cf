/*
 * Holds the header's binding so the adapter can attach its click.
 */
package app.categories

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AbstractHeaderBinding

class HeaderViewHolder(val binding: AbstractHeaderBinding) : RecyclerView.ViewHolder(binding.root)
