/*
 * Reads gallery images from the app database: loadImage maps one stored image through
 * toGalleryImage and keeps only its image, while loadImages maps every image of a widget.
 */
package app.favorites

import app.teaser.GalleryImage
import app.teaser.toGalleryImage
import com.ixvelia.core.data.database.AppDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ImageRepository : KoinComponent {
    private val database = get<AppDatabase>()

    fun loadImage(id: Long) = database.imageDao.getImage(id).map { it.toGalleryImage().toImage() }

    fun loadImages(widgetId: Long) = database.imageDao.observeImages(widgetId).map { images -> images.map { it.toGalleryImage() } }

    private fun app.article.GalleryImage.toImage() = image
}
