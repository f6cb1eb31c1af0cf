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
    // These fields sit outside the constructor, so they are filled after creation: comments to
    // widgets, reactions to related, audio to metadata.
    it.widgets.addAll(comments)
    it.related.addAll(reactions)
    it.metadata = audio
  }
