/*
 * Binds one row of the hotspot point list: its one-based number, its plain title and its markdown
 * description, which is set to null when the point has none.
 */
package app.ui.blocks

import androidx.recyclerview.widget.RecyclerView
import app.article.HotspotPoint
import databinding.PointItemBinding
import io.noties.markwon.Markwon

internal class PointViewHolder(private val binding: PointItemBinding) : RecyclerView.ViewHolder(binding.root)
{
	fun bind(position: Int, points: List<HotspotPoint>, markwon: Markwon)
	{
		binding.number.text = (position + 1).toString()
		binding.description.text = points[position].description?.let { markwon.toMarkdown(it) }
		binding.title.text = points[position].title
	}
}
