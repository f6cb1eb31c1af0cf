package app.teaser

/**
 * An [ArticleEntity] together with its widgets and related items.
 */
data class CompositeArticle(
  internal var article: ArticleEntity?,
  internal var widgets: List<WidgetBundle>,
  internal var relatedTeasers: List<RelatedTeaserWithFavoriteView>,
)
