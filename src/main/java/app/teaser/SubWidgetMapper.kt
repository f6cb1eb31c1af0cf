/*
 * Maps SubWidgetEntity to and from SubWidget by position, converting the image through the
 * ImageEntity mappers with a safe call so that a missing image stays null.
 */
package app.teaser

import app.article.SubWidget

internal fun SubWidgetEntity.toModel() = SubWidget(
        id,
        widgetId,
        index,
        title,
        description,
        image?.toModel(),
        customBullet,
        coordinateX,
        coordinateY
)

internal fun SubWidget.toEntity() = SubWidgetEntity(
        id,
        widgetId,
        index,
        title,
        description,
        image?.toEntity(),
        customBullet,
        coordinateX,
        coordinateY
)
