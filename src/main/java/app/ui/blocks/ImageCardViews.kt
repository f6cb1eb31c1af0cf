package app.ui.blocks

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.article.Image
import app.ui.binders.bindOrHide
import databinding.ImageCardBinding
import io.noties.markwon.Markwon
import com.ixvelia.illuscience.R

abstract class ImageCardViews
{
	companion object Factory
	{
		fun create(parent: ViewGroup, item: Image, markwon: Markwon): View
		{
			val binding = ImageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			val view = binding.root
			// Each card is 1.8 screen heights tall: 1000 px screen height gives 1800 px.
			val height = (Resources.getSystem().displayMetrics.heightPixels * 1.8).toInt()
			view.layoutParams = LinearLayout.LayoutParams(view.layoutParams.width, height)
			binding.title.bindOrHide(item.title)
			binding.description.bindOrHide(item.text?.let { markwon.toMarkdown(it) })
			val copyright = item.copyright?.let {
				String.format(view.resources.getString(R.string.copyright_holder), it)
			}
			binding.copyright.bindOrHide(copyright)
			return view
		}
	}
}
