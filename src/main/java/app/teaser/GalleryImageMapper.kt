package app.teaser

/**
 * Maps the [GalleryImage] to an [app.article.GalleryImage] instance.
 */
fun GalleryImage.toGalleryImage() = app.article.GalleryImage(
  id = id,
  widgetId = widgetId,
  index = index,
  image = image.toModel()
)

/**
 * Maps the [app.article.GalleryImage] model to an [GalleryImage] instance.
 */
fun app.article.GalleryImage.toEntity() = GalleryImage(
  id = id,
  widgetId = widgetId,
  index = index,
  image = image.toEntity()
)
