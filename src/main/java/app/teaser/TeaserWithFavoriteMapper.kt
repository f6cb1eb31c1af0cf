/*
 * Flattens the wrapped teaser into a Teaser model and maps its image; isFavorite is true only when
 * the flag equals 1, so 0 or 2 give false.
 */
package app.teaser

import app.article.Teaser

internal fun TeaserWithFavoriteEntity.toModel() = Teaser(
        id = teaser.id,
        category = teaser.category,
        title = teaser.title,
        image = teaser.image.toModel(),
        consumptionTime = teaser.consumptionTime,
        audioTime = teaser.audioTime,
        contentType = teaser.contentType,
        isFavorite = isFavorite == 1
)
