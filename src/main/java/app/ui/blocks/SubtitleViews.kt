/*
 * Builds an info box view: the title is set as plain text and the body, which is required here, is
 * always rendered as markdown, with neither field hidden.
 */
package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import databinding.SubtitleBinding
import io.noties.markwon.Markwon

internal abstract class SubtitleViews
{
	companion object Factory
	{
		fun create(parent: ViewGroup, item: ContentBlock.InfoBox, markwon: Markwon): View
		{
			val binding = SubtitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			val view = binding.root
			binding.title.text = item.title
			binding.body.text = markwon.toMarkdown(item.body)
			return view
		}
	}
}
