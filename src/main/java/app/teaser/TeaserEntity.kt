/*
 * Holds a teaser's id, optional category, title, a required image, reading time, optional audio
 * time and content type, with hand-written value equality over all seven values. Here the image is
 * non-null, unlike in the related-teaser and sub-widget entities, so every mapped teaser carries
 * one.
 */
package app.teaser

import app.article.ContentType

class TeaserEntity(
        val id: Long,
        val category: String?,
        val title: String,
        val image: ImageEntity,
        val consumptionTime: Int,
        val audioTime: Int?,
        val contentType: ContentType
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeaserEntity) return false

        if (id != other.id) return false
        if (category != other.category) return false
        if (title != other.title) return false
        if (image != other.image) return false
        if (consumptionTime != other.consumptionTime) return false
        if (audioTime != other.audioTime) return false
        if (contentType != other.contentType) return false

        return true
    }

    /**
     * image and consumptionTime are non-null and hash directly; only category and audioTime fall
     * back to 0 when null.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + consumptionTime.hashCode()
        result = 31 * result + (audioTime?.hashCode() ?: 0)
        result = 31 * result + contentType.hashCode()
        return result
    }

    override fun toString(): String {
        return "TeaserEntity(id=$id, category=$category, title=$title, image=$image, consumptionTime=$consumptionTime, audioTime=$audioTime, contentType=$contentType)"
    }

}
