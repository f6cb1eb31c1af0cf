/*
 * Holds a row's item binding so the adapter can set data on it.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.AbstractItemBinding

class ArticleViewHolder(val binding: AbstractItemBinding) : RecyclerView.ViewHolder(binding.root)
