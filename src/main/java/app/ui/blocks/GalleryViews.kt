/*
 * Builds a parallax gallery from the inflated root container. The container is filled with a
 * spacer, then one image card per gallery image in order, then a second spacer.
 */
package app.ui.blocks

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.article.ContentBlock
import databinding.GalleryBinding
import io.noties.markwon.Markwon
import com.ixvelia.illuscience.R

abstract class GalleryViews
{
	companion object Factory
	{
		fun create(parent: ViewGroup, item: ContentBlock.ParallaxGallery, markwon: Markwon): View
		{
			val binding = GalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			val view = binding.root
			// Clears any children from the inflated layout, so the container holds only the
			// spacers and cards added below.
			view.removeAllViews()
			// Half-screen spacers before and after the image cards
			val spacer = LayoutInflater.from(parent.context).inflate(R.layout.spacer, parent, false)
			// Both spacers are half the full display height in pixels (2000 gives 1000) and take
			// the root's width.
			val height = (Resources.getSystem().displayMetrics.heightPixels * 0.5).toInt()
			spacer.layoutParams = LinearLayout.LayoutParams(view.layoutParams.width, height)
			view.addView(spacer)
			for (image in item.images)
			{
				val card = ImageCardViews.create(view, image, markwon)
				view.addView(card)
			}
			val spacer2 = LayoutInflater.from(parent.context).inflate(R.layout.spacer, parent, false)
			spacer2.layoutParams = LinearLayout.LayoutParams(view.layoutParams.width, height)
			view.addView(spacer2)
			return view
		}
	}
}
