package app.recyclerview

import app.article.Image

/**
 * Receives taps on the images of the article's content blocks.
 */
interface ItemClickListener {
    /**
     * Gets only the tapped image, without its content block.
     */
    fun onImageClick(image: Image)
}
