/*
 * Turns a stored related teaser plus its int favourite flag back into the RelatedTeaser model,
 * mapping any nested image.
 */
package app.teaser

import app.article.RelatedTeaser

/**
 * The last argument is true only when the flag equals 1.
 */
internal fun RelatedTeaserWithFavoriteView.toModel(): RelatedTeaser {
    return RelatedTeaser(
            teaser.id,
            teaser.parentId,
            teaser.index,
            teaser.title,
            teaser.image?.toModel(),
            teaser.consumptionTime,
            teaser.audioTime,
            teaser.contentType,
            isFavorite == 1
    )
}
