package app.ui.blocks

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.article.Image
import binders.TextBinder
import databinding.ImageCardBinding
import e6.e_2

abstract class ImageCardViews
{
	companion object Factory
	{
		fun create(parent: ViewGroup, item: Image, markwon: e_2): View
		{
			val binding = ImageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			val view = binding.root
			// Each card is 1.8 screen heights tall: 1000 px screen height gives 1800 px.
			val height = (Resources.getSystem().displayMetrics.heightPixels * 1.8).toInt()
			view.layoutParams = LinearLayout.LayoutParams(view.layoutParams.width, height)
			TextBinder.bind(binding.title, item.title)
			TextBinder.bind(binding.description, item.text?.let { markwon.c(it) })
			val string = item.copyright?.let {
				String.format(view.resources.getString(R.string.copyright), it)
			}
			TextBinder.bind(binding.copyright, string)
			return view
		}
	}
}
