/*
 * Builds a RelatedTeaserEntity by named arguments, leaving pkId at 0 and converting any image; the
 * model's favourite state has no field here.
 */
package app.teaser

import app.article.RelatedTeaser

internal fun RelatedTeaser.toRelatedTeaserEntity() = RelatedTeaserEntity(
        id = id,
        parentId = parentId,
        index = index,
        title = title,
        image = image?.toEntity(),
        consumptionTime = consumptionTime,
        audioTime = audioTime,
        contentType = contentType
)
