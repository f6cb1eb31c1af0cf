package app.teaser

/**
 * Maps a [ArticleEntity] to an [app.article.Article] instance.
 */
fun ArticleEntity.toArticle(): app.article.Article = app.article.Article(
  id = id,
  title = title,
  description = description,
  image = image?.toModel(),
  category = category,
  author = author,
  consumptionTime = consumptionTime,
  audioTime = audioTime,
  teaserImage = teaserImage.toModel(),
  teaserVideoUrl = teaserVideoUrl,
  contentType = contentType,
  publishedAt = publishedAt!!
).also {
  // Widgets and related items are appended after the model is constructed.
  it.widgets.addAll(widgets)
  it.related.addAll(related)
}
