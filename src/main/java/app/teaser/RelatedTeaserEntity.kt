/*
 * Stores one related teaser under a parent at a given position; pkId defaults to 0, so builders
 * may omit it.
 */
package app.teaser

import app.article.ContentType

data class RelatedTeaserEntity(
        val pkId: Long = 0,
        val id: Long,
        val parentId: Long,
        val index: Int,
        val title: String,
        val image: ImageEntity?,
        val consumptionTime: Int?,
        val audioTime: Int?,
        val contentType: ContentType)
