/*
 * Describes a playable media entry by URL, title, description and image, with value equality over
 * those four fields.
 */
package app.media

import android.net.Uri
import app.article.Image

class MediaItem(
    private val url: String,
    val title: String,
    val description: String,
    val image: Image
) {
    /**
     * Parsed once at construction; equals and hashCode compare the url string, not this Uri.
     */
    val uri: Uri = Uri.parse(url)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaItem) return false

        if (url != other.url) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (image != other.image) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + image.hashCode()
        return result
    }

    /**
     * Only the title, so logs show no URL or image.
     */
    override fun toString() = title
}
