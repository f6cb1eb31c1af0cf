package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.recyclerview.ItemClickListener
import app.ui.binders.bindOrHide
import app.ui.binding.ImageCaptionBinding
import io.noties.markwon.Markwon
import com.ixvelia.illuscience.R

object ImageCaptionBlockViews {
    fun createImageCaptionView(
        parent: ViewGroup,
        item: ContentBlock.Figure,
        clickListener: ItemClickListener,
        markwon: Markwon
    ): View {
        val binding = ImageCaptionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        binding.description.bindOrHide(item.file.text?.let { markwon.toMarkdown(it) })

        val copyrightHolder = item.file.copyright
        binding.copyright.bindOrHide(copyrightHolder?.let {
            String.format(binding.root.resources.getString(R.string.copyright_holder), it)
        })

        // Posting delays the image load until after the view has been returned.
        binding.root.post { bindImageCaption(binding, item) }

        // Only the image reacts to taps, not the rest of the block.
        binding.image.setOnClickListener { view -> clickListener.onImageClick(item.file) }

        return binding.root
    }

    private fun bindImageCaption(binding: ImageCaptionBinding, item: ContentBlock.Figure) {
        binding.image.loadImage(item.file, false)
    }
}
