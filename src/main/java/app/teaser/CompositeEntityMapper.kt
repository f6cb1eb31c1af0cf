package app.teaser

import app.article.Composite

/**
 * Map the [app.article.Composite] model to an [CompositeEntity] instance.
 */
fun Composite.toCompositeEntity() = CompositeEntity(
  id = id,
  title = title,
  description = description,
  status = status,
  lead = image?.toEntity(),
  category = category,
  author = author,
  consumptionTime = consumptionTime,
  audioTime = audioTime,
  teaserTitle = teaserTitle,
  teaserImage = teaserImage.toEntity(),
  teaserVideoUrl = teaserVideoUrl,
  contentType = contentType,
  publishedAt = publishedAt,
  updatedAt = updatedAt,
  excludeApp = if (excludeAppPlatform) 1 else 0
)
  .also {
    // These fields sit outside the constructor, so they are filled after creation.
    it.widgets.addAll(widgets)
    it.related.addAll(related)
    it.audio = audio
  }
