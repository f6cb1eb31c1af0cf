/*
 * Renders Markdown into a freshly inflated text-block view, taken either from a text block's body
 * or from a plain string. Markwon parses the text and sets it on the root in one call.
 */
package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.ui.binding.TextBlockBinding
import io.noties.markwon.Markwon

object TextBlockViews {
    fun createTextView(parent: ViewGroup, item: ContentBlock.Text, markwon: Markwon): View {
        val binding = TextBlockBinding.inflate(LayoutInflater.from(parent.context))
        markwon.setMarkdown(binding.root, item.body)
        return binding.root
    }

    fun createPlainTextView(parent: ViewGroup, text: String, markwon: Markwon): View {
        val binding = TextBlockBinding.inflate(LayoutInflater.from(parent.context))
        markwon.setMarkdown(binding.root, text)
        return binding.root
    }
}
