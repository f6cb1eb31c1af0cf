/*
 * Converts between the Parcelable ImageEntity and the article layer's Image by passing all nine
 * values by position, so the argument order must track both constructors.
 */
package app.teaser

import app.article.Image

internal fun ImageEntity.toModel() = Image(
        url,
        title,
        text,
        copyright,
        focalPointX,
        focalPointY,
        aspectRatio,
        mutedDark,
        vibrantLight
)

internal fun Image.toEntity() = ImageEntity(
        url,
        title,
        text,
        copyright,
        focalPointX,
        focalPointY,
        aspectRatio,
        mutedDark,
        vibrantLight
)
