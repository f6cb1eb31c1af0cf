/*
 * Feeds a fixed list of hotspot points to a RecyclerView. It inflates one PointViewHolder per row
 * and hands it the row position, the whole list and the shared Markwon instance to bind from.
 */
package app.ui.blocks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.article.HotspotPoint
import databinding.PointItemBinding
import io.noties.markwon.Markwon

internal class PointsAdapter(private val markwon: Markwon, private val points: List<HotspotPoint>) :
		RecyclerView.Adapter<PointViewHolder>()
{
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointViewHolder = PointViewHolder(
			PointItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

	override fun onBindViewHolder(holder: PointViewHolder, position: Int) = holder.bind(position, points, markwon)

	override fun getItemCount(): Int = points.size
}
