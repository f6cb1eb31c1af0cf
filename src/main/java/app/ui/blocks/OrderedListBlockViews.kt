package app.ui.blocks

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.article.ListBullet
import app.copyright.CopyrightFormatter
import app.recyclerview.ItemClickListener
import app.ui.binders.bindOrHide
import app.ui.binding.BulletListBinding
import app.ui.binding.OrderedItemBinding
import io.noties.markwon.Markwon
import com.ixvelia.illuscience.R

object OrderedListBlockViews {
    fun createOrderedListView(
        parent: ViewGroup,
        item: ContentBlock.BulletList,
        clickListener: ItemClickListener,
        markwon: Markwon
    ): View {
        val binding = BulletListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        binding.root.post { bindOrderedItemImage(item, binding, clickListener) }
        binding.title.bindOrHide(item.title)
        binding.body.bindOrHide(item.body?.let {
            markwon.toMarkdown(it)
        })

        item.body?.let {
            markwon.toMarkdown(it)
        }

        val copyrightHolder = item.image?.copyright?.let { CopyrightFormatter.format(it) }
        binding.copyrightLead.bindOrHide(copyrightHolder?.let {
            String.format(binding.root.resources.getString(R.string.copyright_holder), it)
        })

        // Numbering starts at 1, so the third bullet gets 3. It gets null when showsNumbers is
        // false, which hides the number field.
        item.subItems.forEachIndexed { index, bullet ->
            val absolutePosition = index + 1
            binding.bulletContainer.addView(
                createOrderedBulletView(
                    binding.bulletContainer,
                    bullet,
                    absolutePosition.takeIf { item.showsNumbers },
                    markwon
                )
            )
        }
        return binding.root
    }

    /**
     * Loads the block image and makes tapping it report that image. A block without an image
     * leaves the image view as inflated.
     */
    private fun bindOrderedItemImage(
        item: ContentBlock.BulletList,
        binding: BulletListBinding,
        clickListener: ItemClickListener
    ) {
        item.image?.let {
            binding.image.loadImage(it, false)
            binding.image.setOnClickListener { view -> clickListener.onImageClick(it) }
        }
    }

    private fun createOrderedBulletView(
        bulletContainer: ViewGroup,
        bullet: ListBullet,
        position: Int?,
        markwon: Markwon
    ): View {
        val binding = OrderedItemBinding.inflate(LayoutInflater.from(bulletContainer.context))

        binding.ordered.bindOrHide(position?.toString())
        binding.bulletTitle.bindOrHide(bullet.title)
        // LinkMovementMethod makes links in the rendered description respond to taps.
        binding.bulletDescription.movementMethod = LinkMovementMethod.getInstance()
        binding.bulletDescription.bindOrHide(bullet.description?.let { markwon.toMarkdown(it) })
        return binding.root
    }
}
