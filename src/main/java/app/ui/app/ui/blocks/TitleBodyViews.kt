package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import binders.TextBinder
import databinding.TitleBodyBinding
import e6.e_2

abstract class TitleBodyViews
{
	companion object Factory
	{
		// Title is set directly; only the optional body goes through TextBinder and markdown.
		fun create(parent: ViewGroup, item: ContentBlock.LeadParagraph, markwon: e_2): View
		{
			val binder = TitleBodyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			val view = binder.root
			binder.title.text = item.title
			// A null body leaves the text cleared instead of rendering markdown.
			TextBinder.bind(binder.body, item.body?.let { markwon.c(it) })
			return view
		}
	}
}
