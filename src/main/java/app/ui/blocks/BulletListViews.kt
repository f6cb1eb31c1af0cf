package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.article.ListFigure
import app.ui.binders.bindOrHide
import app.ui.binding.BulletBinding
import app.ui.binding.BulletListBinding
import io.noties.markwon.Markwon
import app.recyclerview.ItemClickListener
import com.ixvelia.illuscience.R

abstract class BulletListViews
{
	companion object Factory
	{
		private fun createBullet(group: ViewGroup, bullet: ListFigure, clickListener: ItemClickListener,
		                         markwon: Markwon): View
		{
			val bulletBinding = BulletBinding.inflate(
					LayoutInflater.from(group.context)
			)
			val view = bulletBinding.root
			view.post {bindBulletImage(bulletBinding, bullet, clickListener)}
			bulletBinding.listTitle.bindOrHide(bullet.title)
			bulletBinding.copyright.bindOrHide(bullet.image.copyright?.let {
				if (it.isNotBlank()) String.format(view.resources.getString(R.string.copyright_holder),
						it) else ""
			})
			bulletBinding.listDescription.bindOrHide(bullet.description?.let { markwon.toMarkdown(it) })
			return view
		}

		private fun bindBulletImage(bulletBinding: BulletBinding, bullet: ListFigure,
		                                              clickListener: ItemClickListener)
		{
			bulletBinding.listImage.loadImage(bullet.image, false)
			bulletBinding.listImage.setOnClickListener {clickListener.onImageClick(bullet.image)}
		}

		fun createBulletList(parent: ViewGroup, item: ContentBlock.ImageList,
		                     clickListener: ItemClickListener, markwon: Markwon): View
		{
			val bindings = BulletListBinding.inflate(LayoutInflater.from(parent.context))
			val inflatedView = bindings.root
			// Image loading and its click handler are posted to run later on the UI thread, after
			// the text parts below have been bound.
			inflatedView.post {bindImage(item, bindings, clickListener)}
			bindings.title.bindOrHide(item.title)
			bindings.body.bindOrHide(item.body?.let { markwon.toMarkdown(it) })
			item.body?.let {  markwon.toMarkdown(it) }

			for (bullet in item.subItems)
			{
				val bulletView = BulletListViews.createBullet(bindings.bulletContainer, bullet, clickListener, markwon)
				bindings.bulletContainer.addView(bulletView)
			}

			return inflatedView
		}

		private fun bindImage(item: ContentBlock.ImageList, binding: BulletListBinding,
		                                        clickListener: ItemClickListener)
		{
			item.image?.let { image ->
				binding.image.loadImage(image, false)
				binding.image.setOnClickListener {clickListener.onImageClick(image)}
			}
		}
	}
}
