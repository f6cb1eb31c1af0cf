package app.ui.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.article.ListFigure
import binders.ImageBinder
import binders.TextBinder
import databinding.BulletBinding
import databinding.BulletListBinding
import e6.e_2
import app.recyclerview.ItemClickListener

abstract class BulletListViews
{
	companion object Factory
	{
		private fun createBullet(group: ViewGroup, bullet: ListFigure, clickListener: ItemClickListener,
		                         markwon: e_2): View
		{
			val bulletBinding = BulletBinding.inflate(
					LayoutInflater.from(group.context)
			)
			val view = bulletBinding.root
			// Image binding is deferred until after layout, as with the main image in the list.
			view.post {bindBulletImage(bulletBinding, bullet, clickListener)}
			TextBinder.bind(bulletBinding.listTitle, bullet.title)
			TextBinder.bind(bulletBinding.copyright, bullet.image.copyright?.let {
				if (it.isNotBlank()) String.format(view.resources.getString(R.string.copyright),
						it) else ""
			})
			TextBinder.bind(bulletBinding.listDescription, bullet.description?.let { markwon.c(it) })
			return view
		}

		private fun bindBulletImage(bulletBinding: BulletBinding, bullet: ListFigure,
		                                              clickListener: ItemClickListener)
		{
			ImageBinder.bind(bulletBinding.listImage, bullet.image, false)
			bulletBinding.listImage.setOnClickListener {clickListener.onItemClick(bullet.image)}
		}

		fun createBulletList(parent: ViewGroup, item: ContentBlock.ImageList,
		                     clickListener: ItemClickListener, markwon: e_2): View
		{
			val bindings = BulletListBinding.inflate(LayoutInflater.from(parent.context))
			val inflatedView = bindings.root
			// Posted so the header image is bound once the inflated view is laid out.
			inflatedView.post {bindImage(item, bindings, clickListener)}
			TextBinder.bind(bindings.title, item.title)
			TextBinder.bind(bindings.body, item.body?.let { markwon.c(it) })
			// Renders the body again and discards the result; the text view is already set above.
			item.body?.let {  markwon.c(it) }

			// Bullets are added in list order; an empty list leaves the container empty.
			for (bullet in item.subItems)
			{
				val b = BulletListViews.createBullet(bindings.bulletContainer, bullet, clickListener, markwon)
				bindings.bulletContainer.addView(b)
			}

			return inflatedView
		}

		private fun bindImage(item: ContentBlock.ImageList, binding: BulletListBinding,
		                                        clickListener: ItemClickListener)
		{
			// The header image is optional; without one nothing is bound and no click handler is
			// set.
			item.image?.let { image ->
				binding.image.bind(image, false)
				binding.image.setOnClickListener {clickListener.onItemClick(image)}
			}
		}
	}
}
