package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.article.ContentBlock
import app.recyclerview.GalleryClickListener
import app.ui.binders.bindOrHide
import app.ui.binding.BlockGalleryBinding
import io.noties.markwon.Markwon
import com.ixvelia.illuscience.R

object GalleryBlockViews {
    fun createGalleryView(
        parent: ViewGroup,
        item: ContentBlock.Gallery,
        clickListener: GalleryClickListener,
        markwon: Markwon
    ): View {
        // The layout is inflated without attaching it to the parent, so the caller adds the
        // returned root itself.
        val binding = BlockGalleryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        binding.title.bindOrHide(item.title)
        // The image count is both the plural selector and the format argument, so 1 and 5 images
        // pick different plural forms, with the second showing 5.
        binding.imageCount.text = parent.resources.getQuantityString(
            R.plurals.number_of_images,
            item.images.size,
            item.images.size
        )

        // Posting delays the image load until after this method has returned the view.
        binding.root.post { bindGalleryItems(binding, item) }

        binding.description.bindOrHide(item.images.firstOrNull()?.text?.let(markwon::toMarkdown))
        binding.copyright.bindOrHide(item.images.firstOrNull()?.copyright?.let {
            String.format(binding.root.resources.getString(R.string.copyright_holder), it)
        })
        binding.root.setOnClickListener { view -> clickListener.onGalleryClick(item) }

        // This runs after every layout pass, because truncation is only known once the text has
        // been laid out.
        binding.root.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            updateGalleryEllipsis(view, binding)
        }

        return binding.root
    }

    private fun bindGalleryItems(binding: BlockGalleryBinding, item: ContentBlock.Gallery) {
        // An empty gallery loads no image.
        item.images.firstOrNull()?.let { binding.image.loadImage(it, false) }
    }

    // Shows the ellipsis markers only while the last line of the text is truncated.
    private fun updateGalleryEllipsis(
        view: View,
        binding: BlockGalleryBinding
    ) {
        // The view is looked up on the root by id. If no such view exists, or it has no layout
        // yet, both markers are hidden.
        val descriptionText = view.findViewById<TextView>(R.id.text)
        descriptionText?.layout.let { layout ->
            if (layout != null && layout.lineCount > 0) {
                val ellipsizeCount = layout.getEllipsisCount(layout.lineCount - 1)
                binding.ellipsisStart.visibility = if (ellipsizeCount > 0) View.VISIBLE else View.GONE
                binding.ellipsisEnd.visibility = if (ellipsizeCount > 0) View.VISIBLE else View.GONE
            } else {
                binding.ellipsisStart.visibility = View.GONE
                binding.ellipsisEnd.visibility = View.GONE
            }
        }
    }
}
