/*
 * Builds a hotspot card with a title, a markdown body and an image that carries a numbered badge
 * over each hotspot point. Underneath, a horizontal list shows the same points through
 * PointsAdapter. Badges and list rows both number points from one in subItems order, so badge n
 * matches row n. Badge placement is posted to run later, because it needs the measured width of
 * the points layer.
 */
package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ContentBlock
import app.ui.binders.bindOrHide
import databinding.CardBinding
import databinding.NumberBadgeBinding
import io.noties.markwon.Markwon
import app.copyright.CopyrightFormatter
import app.recyclerview.ItemClickListener
import app.recyclerview.StartAlignedSnapHelper
import com.ixvelia.illuscience.R

abstract class CardViews
{
	companion object Factory
	{
		private fun bindPoints(item: ContentBlock.Hotspot, binding: CardBinding, parent: ViewGroup,
		                       clickListener: ItemClickListener)
		{
			binding.image.loadImage(item.image, false)
			binding.image.setOnClickListener {clickListener.onImageClick(item.image)}

			// Badge positions scale relative coordinates by the layer width and by the height
			// derived from the image aspect ratio. For example, width 1000 and ratio 2.0 give
			// height 500, and a point at (0.25, 0.5) with a 40 px badge gets a start margin of 230
			// and a top margin of 230.
			val parentWidth = binding.points.width.toDouble()
			val imageHeight = (parentWidth / item.image.aspectRatio).toInt()
			val size = parent.resources.getDimensionPixelSize(R.dimen.point_size)
			val halfSize = size / 2
			// Each numbered badge is centered on the point's relative position within the image
			for ((index, point) in item.subItems.withIndex())
			{
				val numericalValue = index + 1

				val number = NumberBadgeBinding.inflate(LayoutInflater.from(parent.context), binding.points, false).root
				number.text = numericalValue.toString()
				val params = RelativeLayout.LayoutParams(size, size)
				params.marginStart = (point.coordinateX * parentWidth - halfSize).toInt()
				params.topMargin = (imageHeight * point.coordinateY - halfSize).toInt()
				binding.points.addView(number, params)
			}
		}

		fun createCard(parent: ViewGroup, item: ContentBlock.Hotspot, clickListener: ItemClickListener,
		               markwon: Markwon): View
		{
			val binding = CardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			val view = binding.root

			binding.title.bindOrHide(item.title)
			binding.body.bindOrHide(item.body?.let { markwon.toMarkdown(it) })
			view.post {bindPoints(item, binding, parent, clickListener)}

			val copyrightString = item.image.copyright?.let { CopyrightFormatter.format(it) }?.let { String.format(view.resources.getString(
					R.string.copyright_holder), it) }
			binding.copyrightLead.bindOrHide(copyrightString)

			val layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
			layoutManager.isSmoothScrollbarEnabled = true
			binding.pointList.layoutManager = layoutManager
			val snapHelper = StartAlignedSnapHelper()
			snapHelper.attachToRecyclerView(binding.pointList)
			binding.pointList.adapter = PointsAdapter(markwon, item.subItems)
			return view
		}
	}
}
