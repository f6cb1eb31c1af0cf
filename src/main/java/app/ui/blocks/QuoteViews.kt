package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.ui.binders.bindOrHide
import databinding.AuthorBinding

abstract class QuoteViews
{
	companion object Factory
	{
		fun create(parent: ViewGroup, item: ContentBlock.Quote): View
		{
			val binding = AuthorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			val view = binding.root
			binding.body.text = item.body
			// Prefixes the author with an en dash; no author hides the line.
			binding.author.bindOrHide(item.author?.let { "\u2013 $it" })
			return view
		}
	}
}
