package app.recyclerview

import app.article.ContentBlock

/**
 * Receives taps on a gallery block of the article's content.
 */
interface GalleryClickListener {
    /**
     * Gets the whole content block, not one image of it.
     */
    fun onGalleryClick(item: ContentBlock)
}
