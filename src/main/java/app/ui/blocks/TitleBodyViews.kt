package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.ui.binders.bindOrHide
import databinding.TitleBodyBinding
import io.noties.markwon.Markwon

abstract class TitleBodyViews
{
	companion object Factory
	{
		// Title is set directly; only the optional body goes through bindOrHide and markdown.
		fun create(parent: ViewGroup, item: ContentBlock.LeadParagraph, markwon: Markwon): View
		{
			val binder = TitleBodyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			val view = binder.root
			binder.title.text = item.title
			// A null body hides the text instead of rendering markdown.
			binder.body.bindOrHide(item.body?.let { markwon.toMarkdown(it) })
			return view
		}
	}
}
