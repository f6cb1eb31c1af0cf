package app.teaser

/**
 * An [ArticleEntity] together with its widgets and related items.
 */
data class ArticleWithExtrasEntity(
  internal var articleEntity: ArticleEntity?,
  internal var widgets: List<Widget>,
  internal var related: List<Reaction>,
)
