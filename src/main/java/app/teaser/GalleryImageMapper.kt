package app.teaser

/**
 * Maps the [GalleryImageEntity] to an [app.article.GalleryImage] instance.
 */
fun GalleryImageEntity.toGalleryImage() = app.article.GalleryImage(
  id = id,
  widgetId = widgetId,
  index = index,
  image = image.toModel()
)

/**
 * Maps the [app.article.GalleryImage] model to an [GalleryImageEntity] instance.
 */
fun app.article.GalleryImage.toEntity() = GalleryImageEntity(
  id = id,
  widgetId = widgetId,
  index = index,
  image = image.toEntity()
)
