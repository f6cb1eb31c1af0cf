/*
 * Converts a plain TeaserEntity to the Teaser model; with no favourite data here, isFavorite is
 * always false.
 */
package app.teaser

import app.article.Teaser

internal fun TeaserEntity.toModel() = Teaser(
        id = id,
        category = category,
        title = title,
        image = image.toModel(),
        consumptionTime = consumptionTime,
        audioTime = audioTime,
        contentType = contentType,
        isFavorite = false
)
