/*
 * Builds the view for a timeline block. The title and Markdown body are bound or hidden, then one
 * bullet view per sub-item is inflated and appended in order to the bullet container. Images for
 * the block and for each bullet load in posted tasks. Only views that have an image get a tap
 * handler, which reports that image to the click listener.
 */
package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.article.ListInstant
import app.recyclerview.ItemClickListener
import app.ui.binders.bindOrHide
import app.ui.binding.BulletBinding
import app.ui.binding.BulletListBinding
import io.noties.markwon.Markwon

object ListBlockViews {
    fun createListView(
        parent: ViewGroup,
        item: ContentBlock.Timeline,
        clickListener: ItemClickListener,
        markwon: Markwon
    ): View {
        val binding = BulletListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The block image load is posted, so it runs after the view is returned. Without an image,
        // the image view is left as inflated.
        binding.root.post { bindItemImage(item, binding, clickListener) }
        binding.title.bindOrHide(item.title)

        binding.body.bindOrHide(item.body?.let(markwon::toMarkdown))

        item.subItems.forEach {
            binding.bulletContainer.addView(createBulletView(binding.bulletContainer, it, clickListener, markwon))
        }
        return binding.root
    }

    private fun bindItemImage(item: ContentBlock.Timeline, binding: BulletListBinding, clickListener: ItemClickListener) {
        item.image?.let {
            binding.image.loadImage(it, false)
            binding.image.setOnClickListener { view -> clickListener.onImageClick(it) }
        }
    }

    private fun createBulletView(bulletContainer: ViewGroup, bullet: ListInstant, clickListener: ItemClickListener, markwon: Markwon): View {
        val binding = BulletBinding.inflate(
            LayoutInflater.from(bulletContainer.context),
            bulletContainer,
            false
        )
        binding.root.post {
            bullet.image?.let {
                binding.listImage.loadImage(it, false)
                binding.listImage.setOnClickListener { view -> clickListener.onImageClick(it) }
            }
        }
        // A year Y and title T read as "Y - T", and with no title only the year is shown.
        binding.listTitle.bindOrHide(bullet.title?.let { "${bullet.year} - $it" } ?: bullet.year)
        binding.listDescription.bindOrHide(bullet.description?.let(markwon::toMarkdown))
        return binding.root
    }
}
